/*
 * Fetches one appointment booking by form POST, using the id fixed at construction. It parses the
 * data object into a ReserveOderDetail and passes it to ReserveDetailFragment.callBack. The
 * execute arguments are not read. The numeric code from doInBackground is not forwarded, so the
 * fragment sees success only as a non-null detail.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.ReserveOderDetail;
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
 * 预约服务订单详情
 *
 */
public class ReserveOrderDetailTask extends AsyncTask<String, Integer, Integer> {
	public static final String TASK_NAME = "/appointment/checkOneBook";

	private ReserveDetailFragment detail;
	/**
	 * Written on the background thread and read in onPostExecute; remains null for a blank body,
	 * for success false, or after an exception.
	 */
	private ReserveOderDetail result;
	private String id;

	public ReserveOrderDetailTask(ReserveDetailFragment reserve, String id) {
		detail = reserve;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Codes: 1 on success or a blank body, 2 when the server reports failure, and -1 on any
		// exception.
		int resultCode = 1;// 请求成功码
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
			// Sent as a plain header named charset alongside the UTF-8 form entity.
			httpPost.addHeader("charset", HTTP.UTF_8);
			HttpResponse response = client.execute(httpPost);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {// 返回失败
					resultCode = 2;
				} else {
					// this.result is required because a local string also named result hides the
					// field within this method.
					this.result = ReserveOderDetail.jsonToObject(resultObj
							.getJSONObject("data"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = -1;// 请求错误
		} finally {
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		detail.callBack(this.result);
		super.onPostExecute(result);
	}
}
