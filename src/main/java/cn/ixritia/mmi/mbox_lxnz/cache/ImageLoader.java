/*
 * Shows network images in image views through the shared HttpBitmapUtil instance, optionally with
 * a placeholder bitmap.
 */
package cn.ixritia.mmi.mbox_lxnz.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_lxnz.util.BitmapUtil;

import com.ixritia.mylibrary.utils.HttpBitmapUtil;

/**
 * 网络图片加载，交给 HttpBitmapUtil 去做
 */
public class ImageLoader {
	private Context context;
	private HttpBitmapUtil httpBitmapUtil;

	public ImageLoader(Context context) {
		this.context = context;
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		httpBitmapUtil.display(imageView, url);
	}

	/**
	 * defaultResId 为加载中和加载失败时显示的图片
	 */
	public void DisplayImage(String url, ImageView imageView, int defaultResId) {
		// The resource is decoded through BitmapUtil on every call. The same bitmap object fills
		// both the loading argument and the failure argument.
		Bitmap defaultBitmap = BitmapUtil.getBitmap(context, defaultResId);
		httpBitmapUtil.display(imageView, url, defaultBitmap, defaultBitmap);
	}
}
