/*
 * Posts a form-encoded cancel request carrying the order id to the server's cancel path and
 * reports 1 or -1 back to the detail fragment. doInBackground makes the network call off the UI
 * thread, and onPostExecute hands the code to cancelBack on the UI thread. The arguments passed to
 * execute are ignored; the id comes from the constructor.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveDetailFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 取消预约订单：1 成功，-1 失败
 */
public class ReserveOrderCancelTask extends AsyncTask<String, Integer, Integer> {
	public static final String TASK_NAME = "/appointment/cancelBook";

	private ReserveDetailFragment detail;
	private String id;

	public ReserveOrderCancelTask(ReserveDetailFragment reserve, String id) {
		detail = reserve;
		this.id = id;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Stays -1 unless the body parses as JSON with success true. A blank body, a missing key
		// (getBoolean throws) or any other exception leaves it at -1.
		int resultCode = -1;// 默认失败
		// The root URL from the app-wide singleton is joined with TASK_NAME.
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME;
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("id", id));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			// 设置浏览器标识
			httpPost.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) "
					+ "AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
			httpPost.addHeader("charset", HTTP.UTF_8);
			HttpResponse response = client.execute(httpPost);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				if (resultObj.getBoolean("success")) {
					resultCode = 1;// 成功
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the client is released whether the request succeeded or threw.
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread with 1 or -1.
		detail.cancelBack(result);
		super.onPostExecute(result);
	}
}
