/*
 * Fetches one custom content item in the background. doInBackground builds the URL from the root
 * address and the id, sends a GET, and parses data into customModel when the reply's success flag
 * is true. onPostExecute then passes customModel to the detail screen on the UI thread.
 * customModel is null after a blank body, an I/O or JSON error, or a false success flag.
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

/**
 * 自定义内容详情：params[0] 为内容 id，失败时回调 null
 */
public class CustomDetialTask extends AsyncTask<String, String, String> {
	public static final String TASK_NAME = "/custominfo/info/";

	private CustomDetialActivity customDetialActivity;
	private CustomModel customModel;

	public CustomDetialTask(CustomDetialActivity customDetialActivity) {
		this.customDetialActivity = customDetialActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0];
		// A new client is created for each run and closed in finally, whether the request succeeds
		// or throws.
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);

			result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {

				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					customModel = CustomModel.jsonToObject(resultObj
							.getJSONObject("data"));
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			client.close();
		}
		// The raw body is returned, but onPostExecute does not use it; only the parsed model
		// reaches the screen.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		customDetialActivity.taskCallBack(customModel);
		super.onPostExecute(result);
	}

}
