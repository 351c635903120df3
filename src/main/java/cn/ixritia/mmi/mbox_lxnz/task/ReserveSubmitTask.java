/*
 * Submits a booking to the server's saveBook endpoint off the main thread and reports the outcome
 * to the confirmation screen. The constructor captures all form values. onPreExecute shows a
 * cancellable progress dialog. doInBackground posts the values as a UTF-8 form and maps the JSON
 * reply to a string code. onPostExecute dismisses the dialog and hands that code plus any order id
 * to activity.callBack. Cancelling the dialog cancels the task, so the callback is then skipped.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveMakeSureActivity;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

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

public class ReserveSubmitTask extends AsyncTask<String, String, String> {

	/**
	 * 用户提交预约申请
	 */
	public static final String TASK_NAME = "/appointment/saveBook";

	private ReserveMakeSureActivity activity;
	private ProgressDialog dialog;
	private StoreInfoModel model;
	private int bookServiceId;
	private String bookingTime;
	private String bookCount;
	private String bookingName;
	private int storeId;
	private String bookingDescription;
	private String phone;
	private String services;
	private ArrayList<StoreInfoModel> list;
	/**
	 * Holds the order id from the reply's data field. It stays null unless the server reports
	 * success, but it is passed to the callback whatever the code.
	 */
	private String orderId;

	public ReserveSubmitTask(ReserveMakeSureActivity activity,
			int bookServiceId, String bookingTime, String bookCount,
			String bookingName, int storeId, String bookingDescription,
			String phone, String services) {
		super();
		this.activity = activity;
		this.bookServiceId = bookServiceId;
		this.bookingTime = bookingTime;
		this.bookCount = bookCount;
		this.bookingName = bookingName;
		this.storeId = storeId;
		this.bookingDescription = bookingDescription;
		this.phone = phone;
		this.services = services;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity.getActivity());
		dialog.setMessage("正在提交预约申请...");
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so
				// callBack is not invoked for a cancelled submission. Passing true also interrupts
				// the worker thread if it is blocked on the request.
				cancel(true);
				ToastUtil.showToast(activity.getActivity(), "您取消了预约申请...");
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// The result codes are "1" when the body is blank, "2" when success is false, "okay" with
		// orderId set on success, and "-1" for any exception, including a missing success or data
		// key.
		String result = "1";

		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME;
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");

		try {
			HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("bookServiceId",bookServiceId + ""));
			nvps.add(new BasicNameValuePair("bookingTime",bookingTime));
			// Reads the logged-in user's id. A missing user model throws here, and the task then
			// returns "-1".
			nvps.add(new BasicNameValuePair("bookClientId", MBoxAppcontent.getInstance().getUserModel().getId()+""));
			// Turns the party-size label into a number: "10人以上" becomes "11", "3人" becomes "3",
			// and a blank value becomes "0". The field itself is overwritten, so it keeps the
			// numeric form afterwards.
			if (StringUtil.isNotBlank(bookCount)) {
				if(bookCount.trim().equals("10人以上")){
					bookCount = "11";
				}else{
					bookCount =  bookCount.replace("人", "");
				}
			} else {
				bookCount = "0";
			}
			nvps.add(new BasicNameValuePair("bookCount", bookCount));
			nvps.add(new BasicNameValuePair("clientName",bookingName));
			nvps.add(new BasicNameValuePair("storeId", storeId + ""));
			nvps.add(new BasicNameValuePair("bookingDescription",bookingDescription));
			nvps.add(new BasicNameValuePair("phone",phone));
			nvps.add(new BasicNameValuePair("services",services));
			
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			httpPost.addHeader("User-Agent",
					"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
			httpPost.addHeader("charset", HTTP.UTF_8); 
			
			HttpResponse response = client.execute(httpPost);
			String resultStr = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
			
			System.out.println(resultStr);
			
			if (StringUtil.isNotBlank(resultStr)) {
				JSONObject resultObj = new JSONObject(resultStr);
				boolean success = resultObj.getBoolean("success");
				if (!success) {
					result = "2";
				} else {
					orderId = resultObj.getString("data");
					result = "okay";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		} finally {
			// Runs on every path, including the early return of "-1", so the client is released
			// each time.
			client.close();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		activity.callBack(result,orderId);
		super.onPostExecute(result);
	}

}
