/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: told on the main thread how
 * BitmapUtils.display ended, in place of setting the bitmap on the view. Written from the app's
 * callers.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /**
     * @param drawable 加载失败显示的图片，没有配置时为 null
     */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
