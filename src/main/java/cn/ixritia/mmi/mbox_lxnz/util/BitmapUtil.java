/*
 * Renders drawable resources, including the loading placeholder, into ARGB_8888 bitmaps, and
 * scales bitmaps to a given size.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import cn.ixritia.mmi.mbox_lxnz.R;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 图片加载中的占位图
	 */
	public static Bitmap getLoadBitmap(Context context) {
		return getBitmap(context, R.drawable.image_load_bg);
	}

	/**
	 * 把图片资源画成 Bitmap（也适用于 shape 这类没有固有尺寸的资源，此时为 1x1）
	 */
	public static Bitmap getBitmap(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// Drawables without a fixed size, such as shapes, report -1. Clamping to 1 keeps
		// createBitmap from getting a non-positive size.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Bounds must be set before draw, since a drawable paints only inside its bounds.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 把图片缩放到给定的宽高
	 */
	public static Bitmap big(Bitmap bitmap, int width, int height) {
		// The true flag turns on filtering, so the scaled result is smoothed.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
