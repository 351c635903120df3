/*
 * Indeterminate spinning progress bar tinted with the color given to the constructor.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * 加载中的圆形进度条，由父布局居中放置
 */
public class LoadingView extends ProgressBar {

	/**
	 * @param color 进度条颜色（颜色值）
	 */
	public LoadingView(Context context, int color) {
		super(context);
		setIndeterminate(true);
		// mutate keeps the tint on this bar's own drawable instead of shared drawable state.
		getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}
}
