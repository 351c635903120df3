/*
 * Opens the system chooser with an ACTION_SEND intent carrying either plain text, or text plus an
 * image file, titled with the share string resource.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ixritia.mmi.mbox_lxnz.R;

import java.io.File;

/**
 * 调用系统的分享
 */
public class ShareUtil {

	/**
	 * 分享文字
	 */
	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser makes the app picker appear each time instead of using a remembered default
		// app.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
	}

	/**
	 * 分享文字和图片
	 */
	public static void share(Activity activity, String text, File image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
