/*
 * Asks the server whether a newer app build exists and, if it returns a download URL, offers the
 * user a dialog that starts the download. getVersion supplies the installed version name for the
 * query string. doInBackground fetches and parses the JSON and reduces every failure to null.
 * onPostExecute closes the optional progress dialog and prompts only for a non-blank URL. Choosing
 * the positive button hands that URL to a new UpdateTask run with the same context.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.httpcontroller.action.update.UpdateTask;
import com.ixritia.mylibrary.utils.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<String, String, String> {
	/**
	 * When true, a progress dialog covers the check from onPreExecute until onPostExecute; when
	 * false the check runs without visible feedback.
	 */
	private boolean isShowProgress;
	private ProgressDialog progress;
	Context activity;
	public String updateurl;

	public CheckUpdateTask(Context activity,boolean isShowProgress) {
		this.activity = activity;
		this.isShowProgress = isShowProgress;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowProgress) {
			progress = new ProgressDialog(activity);
			progress.setMessage("正在检查更新...");
			progress.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Holds the raw response body first, then is replaced by the extracted URL or by null.
		String downloadUrl = null;// 返回值
		// getVersion runs here on the background thread; if the package lookup fails, the string
		// of Integer.MAX_VALUE is sent as the version.
		String url = MBoxAppcontent.getInstance().getRootURL() + "/app/android/check?version=" + getVersion();
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			downloadUrl = EntityUtils.toString(response.getEntity(), "utf-8");
			// A blank body is returned unchanged, and the blank check in onPostExecute then skips
			// the prompt.
			if (StringUtil.isNotBlank(downloadUrl)) {
				JSONObject resultObj = new JSONObject(downloadUrl);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					JSONObject data = resultObj.getJSONObject("data");
					// Without a downloadUrl key inside data the result becomes null, so no prompt
					// appears.
					if (data != null && data.has("downloadUrl")) {
						downloadUrl = data.getString("downloadUrl");
					} else {
						downloadUrl = null;
					}
				} else {
					downloadUrl = null;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			downloadUrl = null;
		} finally {
			client.close();
		}
		return downloadUrl;
	}

	/**
	 * 获取当前客户端版本信息
	 */
	public String getVersion() {
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			int versionCode = info.versionCode;
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Fallback used when package info cannot be read: the version reported is 2147483647
			// in decimal.
			return String.valueOf(Integer.MAX_VALUE);
		}
	}

	@Override
	protected void onPostExecute(final String result) {
		// The dialog exists only if isShowProgress was true when onPreExecute ran.
		if (isShowProgress && progress != null) {
			progress.dismiss();
		}
		// Final copy so the anonymous click listener below can capture it.
		final String downloadUrl  =result;
		// A null context skips the prompt, since AlertDialog.Builder needs one.
		if (StringUtil.isNotBlank(result)&&activity!=null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("发现新版本");
			// A null listener makes the negative button just dismiss the dialog.
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					toDownload(downloadUrl);
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
		super.onPostExecute(result);
	}
	
	private void toDownload(String downloadUrl) {
		new UpdateTask(activity).execute(downloadUrl);
	}

}
