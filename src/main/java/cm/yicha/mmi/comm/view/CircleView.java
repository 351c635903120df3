/*
 * Draws an anti-aliased filled circle centered in the view, sized to fit the shorter side.
 * setColor changes the fill and repaints. The boolean setAlpha calls View's float overload, so it
 * fades the whole view, not just the paint.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 页码圆点：按setColor的颜色画一个实心圆，setAlpha(true)时半透明（未选中）
 */
public class CircleView extends View {
	private Paint paint;

	public CircleView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * @param alpha true时半透明
	 */
	public void setAlpha(boolean alpha) {
		setAlpha(alpha ? 0.5f : 1f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
