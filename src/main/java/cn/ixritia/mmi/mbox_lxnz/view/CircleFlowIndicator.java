/*
 * Draws a row of count circles, 4dp in radius and 8dp apart, centered in the view. The first
 * circle is filled and the rest are white outlines. onMeasure and onDraw use the same width
 * formula, so the requested size matches what is painted.
 */
package cn.ixritia.mmi.mbox_lxnz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixritia.mylibrary.utils.PxUtil;

/**
 * 页面下方的圆点指示，共count个点，当前页（第一页）的点为实心
 */
public class CircleFlowIndicator extends View {
	private int count;
	private int radius;
	private int spacing;
	private Paint paint;

	public CircleFlowIndicator(Context context, int count) {
		super(context);
		this.count = count;
		radius = PxUtil.dip2px(context, 4);
		spacing = PxUtil.dip2px(context, 8);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(PxUtil.dip2px(context, 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: count 3, radius 8px and spacing 16px give 3*16 + 2*16 = 80px plus padding. With
		// count 0 only the padding remains.
		int width = getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * spacing;
		int height = getPaddingTop() + getPaddingBottom() + 2 * radius;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 圆点整体水平居中
		float dotsWidth = count * 2 * radius + Math.max(count - 1, 0) * spacing;
		// x starts at the center of the first dot, half the leftover width in from the left edge.
		float x = (getWidth() - dotsWidth) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// The style is set on every pass because the paint is shared; only index 0 is filled.
			paint.setStyle(i == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + spacing;
		}
	}
}
