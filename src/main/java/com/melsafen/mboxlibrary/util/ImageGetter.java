/*
 * Supplies the images for img tags when Html text is rendered into a TextView. On the first
 * request for a URL, getDrawable starts an asynchronous load through HttpBitmapUtil and returns a
 * shared placeholder. When the load completes, the bitmap's display size and a drawable built from
 * it are cached under that URL, and the RefreshTextListener is asked to re-render. A later
 * getDrawable call for that URL then finds the cached image. Every image, placeholder included, is
 * scaled to the screen width minus padding on both sides while keeping its aspect ratio. setParams
 * must run before any getDrawable call, because it creates the placeholder and its size entry.
 */
package com.melsafen.mboxlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.util.BitmapUtil;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.HttpBitmapUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageGetter implements Html.ImageGetter {

	private Context context;

	private HttpBitmapUtil httpBitmapUtil;
	// 存放网络请求对应的drawable
	private Map<String, Drawable> drawableMap = new HashMap<String, Drawable>();

	// 加载中drawable
	private static final String LOAD_IMAGE = "LOAD_IMAGE";

	private Drawable loadDrawable;
	private Bitmap loadBitmap;

	/**
	 * Display sizes keyed by URL, plus the LOAD_IMAGE key for the placeholder. These are the
	 * scaled sizes, not the bitmap sizes.
	 */
	private Map<String, ImageSizeModel> imageSizeModelHashMap = new HashMap<String, ImageGetter.ImageSizeModel>();
	/**
	 * textView padding
	 */
	private int imagePadding;

	private TextView textView;

	private RefreshTextListener refreshTextListener;

	public ImageGetter(Context context, RefreshTextListener refreshTextListener) {
		this.context = context;
		this.refreshTextListener = refreshTextListener;
		httpBitmapUtil = HttpBitmapUtil.getInstance(context);
	}

	/**
	 * Builds the placeholder drawable and records its scaled size under LOAD_IMAGE. A later call
	 * replaces both.
	 */
	public void setParams(TextView textView, int imagePadding) {
		this.textView = textView;
		this.imagePadding = imagePadding;
		loadBitmap = BitmapUtil.getLoadBitmap(context);
		loadDrawable = new BitmapDrawable(loadBitmap);
		setImageSize(LOAD_IMAGE, loadBitmap);
	}

	@Override
	public Drawable getDrawable(String url) {
		Drawable source = drawableMap.get(url);
		if (source == null) {
			// No pending request is tracked, so each lookup of an uncached URL, including one
			// during a re-render, starts another load.
			httpBitmapUtil.display(textView, url, new MyFinalDisplayer());
			ImageSizeModel imageSizeModel = imageSizeModelHashMap
					.get(LOAD_IMAGE);
			// Every uncached URL shares this one placeholder instance, so its bounds are reset on
			// each call.
			loadDrawable.setBounds(0, 0, imageSizeModel.getImageWidth(),
					imageSizeModel.getImageHeight());
			source = loadDrawable;
		} else {
			// Present whenever the drawable is cached, because onLoadCompleted records the size
			// before caching the drawable.
			ImageSizeModel imageSizeModel = imageSizeModelHashMap.get(url);
			source.setBounds(0, 0, imageSizeModel.getImageWidth(),
					imageSizeModel.getImageHeight());
		}
		return source;
	}

	/**
	 * 回调刷新textView
	 */
	private void reFreshTextView() {
		// Re-rendering is left to the listener. Without it, loaded images never replace the
		// placeholder on screen.
		refreshTextListener.refreshTextViewHtml();
	}

	class MyFinalDisplayer extends BitmapLoadCallBack {
		@Override
		public void onLoadCompleted(View view, String url, Bitmap bitmap,
				BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
			// The size is stored before the drawable, so any getDrawable that finds the drawable
			// also finds its size.
			setImageSize(url, bitmap);
			Drawable drawable = new BitmapDrawable(bitmap);
			drawableMap.put(url, drawable);
			reFreshTextView();
		}

		/**
		 * A failed load leaves no cache entry, so the placeholder stays and the next lookup of
		 * that URL starts a new load.
		 */
		@Override
		public void onLoadFailed(View view, String url, Drawable drawable) {

		}
	}

	/**
	 * Width is fixed by the screen and height follows the aspect ratio. For example, screen width
	 * 1080 and padding 20 give width 1040, and a 520×300 bitmap has scale 2.0 and so height 600.
	 * Narrower images are enlarged and wider ones shrunk.
	 */
	private void setImageSize(String url, Bitmap bitmap) {
		int imageHeight = bitmap.getHeight();
		int imageWidth = bitmap.getWidth();

		// 要显示的图片宽度（设备屏幕宽度 - imagePadding * 2）
		int displayWidth = MBoxApplication.screenWidth - imagePadding * 2;
		// 拉伸比例 = 要显示的图片宽度 / 图片实际宽度
		float stretchScale = (float) displayWidth / imageWidth;
		// 显示的图片高度 = 图片实际高度 * 拉伸比例
		int displayHeight = (int) (imageHeight * stretchScale);
		ImageSizeModel imageSizeModel = new ImageSizeModel();
		imageSizeModel.setImageWidth(displayWidth);
		imageSizeModel.setImageHeight(displayHeight);
		imageSizeModelHashMap.put(url, imageSizeModel);
	}

	/**
	 * Holds one computed display width and height.
	 */
	class ImageSizeModel {
		private int imageWidth;
		private int imageHeight;

		public int getImageWidth() {
			return imageWidth;
		}

		public void setImageWidth(int imageWidth) {
			this.imageWidth = imageWidth;
		}

		public int getImageHeight() {
			return imageHeight;
		}

		public void setImageHeight(int imageHeight) {
			this.imageHeight = imageHeight;
		}

	}

	/**
	 * Called after an image finishes loading, so the owner can render the Html again.
	 */
	public interface RefreshTextListener {
		void refreshTextViewHtml();
	}

}
