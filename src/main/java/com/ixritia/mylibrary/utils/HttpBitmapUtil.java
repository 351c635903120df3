/*
 * Process-wide singleton around xUtils BitmapUtils that loads URL images into views. Every display
 * overload funnels into the eight-argument form, passing 0 for sizes and null for bitmaps, config
 * and callback. Because that form resets the shared default size, loading image and failure image
 * before each load, one call's defaults do not carry over to the next. BitmapUtils is created
 * lazily on first use, with the load animation turned off.
 */
package com.ixritia.mylibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public class HttpBitmapUtil {
    /**
     * Static and fixed by the first getInstance call; contexts passed later are ignored.
     */
    private static Context context;
    private BitmapUtils bitmapUtils;
    private static HttpBitmapUtil httpBitmapUtil;

    private HttpBitmapUtil(Context ctx) {
        HttpBitmapUtil.context = ctx;
    }

    public static HttpBitmapUtil getInstance(Context ctx) {
        // Only the first call creates the instance, so the first context wins.
        if (httpBitmapUtil == null) {
            httpBitmapUtil = new HttpBitmapUtil(ctx);
        }
        return httpBitmapUtil;
    }

    public void display(View imageView, String imageUrl) {
        // Sizes 0 and null images clear any defaults left by earlier calls.
        display(imageView, imageUrl, 0, 0, null, null, null, null);
    }

    @SuppressWarnings("rawtypes")
    public void display(View imageView, String imageUrl, BitmapLoadCallBack callBack) {
        display(imageView, imageUrl, 0, 0, null, null, null, callBack);
    }

    /**
     * @param imageView
     * @param imageUrl
     * @param defaultBitmap 加载中显示的图片
     */
    public void display(View imageView, String imageUrl, Bitmap defaultBitmap) {
        display(imageView, imageUrl, 0, 0, defaultBitmap, null, null, null);
    }

    public void display(View imageView, String imageUrl, BitmapDisplayConfig config) {
        display(imageView, imageUrl, 0, 0, null, null, config, null);
    }

    /**
     * @param imageView
     * @param imageUrl
     * @param defaultBitmap  加载中显示的图片
     * @param defaultFailbmp 加载失败显示的图片
     */
    public void display(View imageView, String imageUrl, Bitmap defaultBitmap, Bitmap defaultFailbmp) {
        display(imageView, imageUrl, 0, 0, defaultBitmap, defaultFailbmp, null, null);
    }

    public void display(View imageView, String imageUrl, int defImgWidth, int defImgHeight) {
        display(imageView, imageUrl, defImgWidth, defImgHeight, null, null, null, null);
    }

    @SuppressWarnings("rawtypes")
    public void display(View imageView, String imageUrl, int defImgWidth, int defImgHeight,
                        BitmapLoadCallBack callBack) {
        display(imageView, imageUrl, defImgWidth, defImgHeight, null, null, null, callBack);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void display(View imageView, String imageUrl, int defImgWidth, int defImgHeight,
                        Bitmap defaultBitmap, Bitmap defaultFailbmp, BitmapDisplayConfig config, BitmapLoadCallBack callBack) {
        // 配置默认加载图片的大小
        getBitmapUtils().configDefaultBitmapMaxSize(defImgWidth, defImgHeight);
        // A null bitmap here clears the loading image set by a previous display.
        getBitmapUtils().configDefaultLoadingImage(defaultBitmap);
        getBitmapUtils().configDefaultLoadFailedImage(defaultFailbmp);
        // config and callBack may be null; BitmapUtils then uses its defaults.
        getBitmapUtils().display(imageView, imageUrl, config, callBack);
    }

    /**
     * Lazily created from the stored context; every display and cache lookup shares this one
     * object.
     */
    private BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultImageLoadAnimation(null);
        }
        return bitmapUtils;
    }

    /**
     * 从缓存中获取bitmap
     *
     * @param imageUrl
     * @return
     */
    public Bitmap getBitmapFromCache(String imageUrl) {
        // Looks only in the memory cache under a fresh default config, with no disk or network
        // load.
        return getBitmapUtils().getBitmapFromMemCache(imageUrl, new BitmapDisplayConfig());
    }

}
