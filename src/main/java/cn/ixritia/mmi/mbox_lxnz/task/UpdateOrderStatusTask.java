/*
 * Reports a trade number against an order to the server, then leaves the current screen for the
 * success screen. doInBackground posts the user id, order number and trade number as a UTF-8 form.
 * It computes a code: 1 for success or a blank body, 2 when success is false, and -1 on any
 * exception. onPostExecute does not read that code: it sets result 2, starts the given intent and
 * finishes the activity, in that order.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.Activity;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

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

public class UpdateOrderStatusTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * 更新订单状态数据
	 */
	public static final String TASK_NAME = "/order/updatetradeno";
	/**
	 * Sent unchanged as the orderNum and tradeNo form fields.
	 */
	private String orderNum;
	private String tradeNo;

	private Activity activity;
	private Intent paySuccessForStart;

	public UpdateOrderStatusTask(Activity activity, Intent paySuccessForStart,String orderNum,String tradeNo) {
		super();
		this.activity = activity;
		this.paySuccessForStart = paySuccessForStart;
		this.orderNum = orderNum;
		this.tradeNo = tradeNo;
	}

	@Override
	protected void onPreExecute() {
	
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {

		// Stays 1 when the body is blank, so an empty reply yields the same code as success.
		int result = 1;
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME;
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");

		try {
			HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userId", MBoxAppcontent
					.getInstance().getUserModel().getId()+""));
			nvps.add(new BasicNameValuePair("orderNum", orderNum));
			nvps.add(new BasicNameValuePair("tradeNo", tradeNo));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			httpPost.addHeader(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");

			httpPost.addHeader("charset", HTTP.UTF_8);

			HttpResponse response = client.execute(httpPost);
			String resultStr = EntityUtils.toString(response.getEntity(),
					HTTP.UTF_8);
			if (StringUtil.isNotBlank(resultStr)) {
				JSONObject resultObj = new JSONObject(resultStr);
				boolean success = resultObj.getBoolean("success");
				if (!success) {
					result = 2;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			client.close();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Runs whatever the server answered. The caller always receives result code 2,
		// paySuccessForStart is started, and this activity then closes.
		activity.setResult(2);
		activity.startActivity(paySuccessForStart);
		activity.finish();
		super.onPostExecute(result);
	}

}
