/*
 * Fetches the tags for one id appended to the tag endpoint and passes the parsed Tag objects to
 * the fragment's tagTaskCallBack. The caller must pass that id as the first execute argument. The
 * raw response body becomes the task result, but only the tags field reaches the callback. A
 * progress dialog covers the request, and cancelling it cancels the task, which skips the
 * callback.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.Tag;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagTask extends AsyncTask<String, String, String> {

	public static final String TASK_NAME = "/composite/tag/";

	private BaseFragment baseFragment;
	private ProgressDialog prodressDialog;
	private ArrayList<Tag> tags;

	public TagTask(BaseFragment baseFragment) {
		super();
		this.baseFragment = baseFragment;
	}

	@Override
	protected void onPreExecute() {
		prodressDialog = new ProgressDialog(baseFragment.getActivity());
		prodressDialog.setMessage("正在加载信息");
		prodressDialog.show();
		prodressDialog.setCanceledOnTouchOutside(false);
		prodressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		String result = null;
		// params[0] is required. Executing with no arguments throws ArrayIndexOutOfBoundsException
		// on the worker thread before any client is created.
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0];
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);

				boolean success = resultObj.getBoolean("success");
				if (success) {
					// The list is created before the loop; a JSONException partway through
					// resets it to null. It stays null when the body is blank or success
					// is false.
					tags = new ArrayList<Tag>();
					JSONArray data = resultObj.getJSONArray("data");
					int length = data.length();
					for (int i = 0; i < length; i++) {
						Tag tag = Tag.jsonToObject(data.getJSONObject(i));
						tags.add(tag);
					}
				}
			}
		} catch (IOException e) {
			// Any I/O failure happens before the list is created, so tags stays null and the
			// callback receives null.
			e.printStackTrace();
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			// Discards a partly filled list so the callback never sees half-parsed tags. A missing
			// success or data key also ends up here.
			tags = null;
			return result;
		} finally {
			client.close();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (prodressDialog != null && prodressDialog.isShowing()) {
			prodressDialog.dismiss();
		}
		// Receives null on any failure, and an empty list when data is an empty array.
		baseFragment.tagTaskCallBack(tags);
		super.onPostExecute(result);
	}

}
