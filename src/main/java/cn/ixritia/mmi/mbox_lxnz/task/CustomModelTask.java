/*
 * Fetches one page of custom content items in the background. Items are parsed from data.result
 * into a list, which onPostExecute passes to the fragment's customTaskCallBack on the UI thread.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.CustomModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义内容列表：参数依次为模块 id、分类 id（-1 为全部）、上一页最后一条的 sequence（-1 为第一页）、每页条数
 */
public class CustomModelTask extends AsyncTask<String, String, String> {
	public static final String TASK_NAME = "/custominfo/";

	private ArrayList<CustomModel> customs;
	private BaseFragment baseFragment;

	public CustomModelTask(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// Example: params 12, -1, -1 and 20 give root + "/custominfo/12/catalog/-1/page/-1/20".
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0] + "/catalog/" + params[1] + "/page/" + params[2]
				+ "/" + params[3];
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);

			result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {

				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					// The list is created before the loop, so a reply whose result array is empty
					// yields an empty list. A blank body, a network or JSON error, or a false
					// success flag leaves customs null. An item that fails to parse stops the
					// loop, and the items parsed before it are still delivered.
					customs = new ArrayList<CustomModel>();
					JSONArray data = resultObj.getJSONObject("data")
							.getJSONArray("result");
					int length = data.length();
					for (int i = 0; i < length; i++) {
						customs.add(CustomModel.jsonToObject(data
								.getJSONObject(i)));
					}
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
		baseFragment.customTaskCallBack(customs);
		super.onPostExecute(result);
	}

}
