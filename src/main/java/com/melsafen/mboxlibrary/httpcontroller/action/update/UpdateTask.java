/*
 * Runs the update download in three steps across threads. onPreExecute shows a dialog on the UI
 * thread that cannot be cancelled. doInBackground streams the response body into a fixed file and
 * returns that file, or null on failure. onPostExecute closes the dialog, then either shows a
 * toast or opens the file.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;

import com.ixritia.mylibrary.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载新版本的安装包（params[0] 为下载地址），下载完交给系统安装程序
 */
public class UpdateTask extends AsyncTask<String, Void, File> {
	private static final String APK_NAME = "update.apk";

	private Context context;
	private ProgressDialog progress;

	public UpdateTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progress = new ProgressDialog(context);
		progress.setMessage("正在下载新版本...");
		progress.setCancelable(false);
		progress.show();
	}

	@Override
	protected File doInBackground(String... params) {
		// The file lives in the app's external downloads folder under a fixed name, so each new
		// download overwrites the previous one.
		File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpResponse response = client.execute(new HttpGet(params[0]));
			// Any status other than 200 returns null without reading the body, and onPostExecute
			// reports that as a failed download.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			InputStream in = response.getEntity().getContent();
			try {
				OutputStream out = new FileOutputStream(apk);
				try {
					byte[] buffer = new byte[4096];
					int len;
					// read gives -1 at end of stream, and only len bytes are written, so a short
					// final read copies no stale buffer bytes.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return apk;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return and the IOException return.
			client.close();
		}
	}

	@Override
	protected void onPostExecute(File apk) {
		super.onPostExecute(apk);
		// The dialog cannot be cancelled, so this call is what closes it, before either branch.
		progress.dismiss();
		if (apk == null) {
			ToastUtil.showShortToast(context, "下载失败,请稍后再试");
			return;
		}
		// 交给系统安装程序
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Lets startActivity work even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
