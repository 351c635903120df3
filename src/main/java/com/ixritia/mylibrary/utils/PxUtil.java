/*
 * Converts dp and sp to pixels using the display's density and scaledDensity, rounding to the
 * nearest pixel.
 */
package com.ixritia.mylibrary.utils;

import android.content.Context;

/**
 * dip、sp 与像素的换算
 */
public class PxUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 4dp at density 1.5 is 6.0+0.5 → 6, and 3dp
        // is 4.5+0.5 → 5.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, int spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
