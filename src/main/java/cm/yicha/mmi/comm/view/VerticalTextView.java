/*
 * Text view that, once vertical mode is on, rewrites any text it is given so that each character
 * sits on its own line.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * setNeedVerical(true)后，之后设置的文字每行一个字竖排显示
 */
public class VerticalTextView extends TextView {
	private boolean needVerical;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNeedVerical(boolean needVerical) {
		this.needVerical = needVerical;
	}

	/**
	 * Only text set after the flag is turned on is rewritten; text set earlier, including text
	 * from the layout, is left unchanged. Example: "ABC" becomes A, B and C on three lines.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		if (needVerical && text != null) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				if (i > 0) {
					builder.append('\n');
				}
				builder.append(text.charAt(i));
			}
			text = builder;
		}
		super.setText(text, type);
	}
}
