/*
 * Cancels an order with a GET to the order cancel endpoint and passes a 1 or -1 code, plus any
 * server error message, back to OrderDetialFragment.cancelResult. A progress dialog is shown
 * before the request and dismissed afterwards. errorMsg is written on the background thread and
 * read later in onPostExecute on the UI thread.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.ProgressDialog;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.OrderDetialFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 取消订单
 */
public class OrderCancelTask extends AsyncTask<String, String, Integer> {
	ProgressDialog progress;
	private OrderDetialFragment activity;
	/**
	 * Set only when the server answers with success false; stays null for success, a blank body or
	 * an exception.
	 */
	private String errorMsg = null;

	public OrderCancelTask(OrderDetialFragment activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progress = new ProgressDialog(activity.getActivity());
		progress.setMessage("正在取消...");
		progress.show();
	}

	@Override
	protected Integer doInBackground(String... params) {
		int resultCode = -1;// 默认失败
		
		// The order id and the stored user id are concatenated without encoding; this runs before
		// the try, so an exception here is not turned into -1.
		String url = MBoxAppcontent.getInstance().getRootURL()
				+ "/order/cancel?orderId=" + params[0] + "&userId="
				+ MBoxAppcontent.getInstance().getUserModel().getId();
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			System.out.println(result);
			// A blank body skips parsing and leaves the default -1 with a null errorMsg.
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					resultCode=-1;
					errorMsg = resultObj.getJSONObject("data").getString("errormsg");
				}else{
					resultCode=1;//成功
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode=-1;
		} finally {
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (progress != null)
			progress.dismiss();
		activity.cancelResult(result, errorMsg);
	}
}
