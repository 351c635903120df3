/*
 * Wrappers that read values from a Context's resources. Each one returns "" or 0 for a null
 * context instead of failing.
 */
package com.ixritia.mylibrary.utils;

import android.content.Context;

public class GetResouceUtil {

	public static String getString(Context context, int messageID) {
		if (context == null) {
			return "";
		}
		// Id 0 is treated as "no text", so callers can pass 0 to mean an empty message; the other
		// methods do not check the id.
		if (messageID == 0) {
			return "";
		}
		return context.getResources().getString(messageID);
	}

	public static int getDimensionPixelSize(Context context, int dimenID) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getDimensionPixelSize(dimenID);
	}

	/**
	 * 返回 浮点型的定义值
	 * 
	 * @param context
	 * @param dimenID
	 * @return
	 */
	public static float getDimension(Context context, int dimenID) {
		if (context == null) {
			return 0f;
		}
		return context.getResources().getDimension(dimenID);
	}

	public static int getDimensionPixelOffset(Context context, int dimenID) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getDimensionPixelOffset(dimenID);
	}

	public static int getColor(Context context, int colorId) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getColor(colorId);
	}
}
