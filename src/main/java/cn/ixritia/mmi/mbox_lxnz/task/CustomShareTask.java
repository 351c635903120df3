/*
 * Requests a shareable link for a custom-info item while a cancellable progress dialog is shown.
 * With a link, it launches a share whose text joins the title and the link; otherwise it shows a
 * failure toast. doInBackground returns the URL or null. onPostExecute dismisses the dialog, then
 * shares or warns, and always stores the result on the activity, null included.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.custom.CustomDetialActivity;
import cn.ixritia.mmi.mbox_lxnz.util.ShareUtil;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomShareTask extends AsyncTask<String, String, String> {
	private String title;
	private CustomDetialActivity detialActivity;
	private ProgressDialog progress;

	public CustomShareTask(CustomDetialActivity customDetialActivity, String title) {
		detialActivity = customDetialActivity;
		this.title = title;
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(detialActivity.getActivity());
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog cancels the task with interruption; AsyncTask then calls
				// onCancelled instead of onPostExecute, so neither a share nor a toast follows.
				CustomShareTask.this.cancel(true);
			}
		});
		progress.setMessage("正在准备数据..");
		progress.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = MBoxAppcontent.getInstance().getRootURL()
				+ "/custominfo/share/" + params[0];

		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {

				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					JSONObject data = resultObj.getJSONObject("data");
					// Returning from inside the try still runs the finally block, so the client is
					// closed.
					return data.getString("url");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			client.close();
		}
		// Reached on a blank body, a false success flag, or any IO or JSON error.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}

		// Only a non-blank URL is shared; a null or blank one takes the failure toast.
		if (StringUtil.isNotBlank(result)) {
			String shareText = "我通过示例云平台分享了资讯" + title + result;
			ShareUtil.share(detialActivity.getActivity(), shareText);
		} else {
			ToastUtil.showToast(detialActivity.getActivity(), "分享失败");
		}

		// Runs after both branches, so a failed attempt stores null on the activity.
		detialActivity.setShareUrl(result);

		super.onPostExecute(result);
	}

}
