/*
 * Fetches the neighbouring custom-info item, next or previous, and hands the parsed model and the
 * direction back to the detail activity. The constructor fixes the endpoint path from the type.
 * doInBackground appends appKey, tabId and itemId from params. The model is kept in a field that
 * stays null on any failure or unsuccessful response, and the activity receives it as is.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.CustomModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.custom.CustomDetialActivity;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomNextOrPreDetialTask extends AsyncTask<String, String, String> {
	/**
	 * Per-instance path chosen in the constructor: only type 1 selects next, and every other value
	 * selects prev.
	 */
	public String TASK_NAME;

	int opType;// 1表示下一条，其他表示上一条

	private CustomDetialActivity customDetialActivity;
	private CustomModel customModel;

	public CustomNextOrPreDetialTask(CustomDetialActivity customDetialActivity,
			int type) {
		this.customDetialActivity = customDetialActivity;
		this.opType = type;

		if (opType == 1) {
			TASK_NAME = "/custominfo/next/";
		} else {
			TASK_NAME = "/custominfo/prev/";
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// Needs three params joined with slashes after the chosen path, for example root +
		// /custominfo/next/ + appKey/tabId/itemId.
		String url = MBoxAppcontent.getInstance().getRootURL()
				+ TASK_NAME + params[0] + "/" + params[1] + "/" + params[2];
		// 参数1:appKey,参数2:tabId,参数3:itemId
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);

			result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {

				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					JSONObject data = resultObj
							.getJSONObject("data");
					// Set only on a successful response; if data is absent, getJSONObject throws
					// and the model stays null.
					customModel = CustomModel.jsonToObject(data);
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			client.close();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// opType is echoed back so the activity can tell which direction this answer belongs to.
		customDetialActivity.taskCallBack(customModel, opType);
		super.onPostExecute(result);
	}

}
