/*
 * Queues an image download with the system DownloadManager, saved under the given file name in the
 * public Pictures directory, with a notification that stays after completion. The method returns
 * once the request is enqueued; the transfer itself runs in the system service.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统的 DownloadManager 下载图片到公共的图片目录，下载完成时系统发出 ACTION_DOWNLOAD_COMPLETE
 */
public class DownloadManagerService {

	public void downloadImage(Context context, String url, String fileName) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadManager.enqueue(request);
	}
}
