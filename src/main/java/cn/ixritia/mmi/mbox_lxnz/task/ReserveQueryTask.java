/*
 * Fetches a single service by id with a GET to the appointment endpoint and passes the parsed
 * ReserveModel to ReserveActivity.taskCallBack. doInBackground returns the string okay or error.
 * onPostExecute ignores that string and forwards only the model field.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.ReserveModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveActivity;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约服务列表数据请求
 *
 */
public class ReserveQueryTask extends AsyncTask<String, String, String> {
	public static final String TASK_NAME = "/appointment/getServiceById?id=";
	private ReserveActivity reserve;
	/**
	 * Null unless the reply was non-blank and had success true.
	 */
	private ReserveModel resultReserve;

	public ReserveQueryTask(ReserveActivity reserve) {
		this.reserve = reserve;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] is appended unencoded after id=.
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0];
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					this.resultReserve = ReserveModel.jsonToObject(resultObj
							.getJSONObject("data"));
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			return "error";
		} catch (JSONException e) {
			e.printStackTrace();
			return "error";
		} finally {
			client.close();
		}
		// Also returned for a blank body or for success false, so okay does not guarantee a model.
		return "okay";
	}

	@Override
	protected void onPostExecute(String result) {
		reserve.taskCallBack(resultReserve);
		super.onPostExecute(result);
	}
}
