/*
 * Fetches the image-set categories of one module in the background. Each element of the data array
 * becomes an ImgSetType, and onPostExecute passes the list to imgSetTypeTaskCallBack on the UI
 * thread.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.ImgSetType;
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
 * 图集分类：params[0] 为模块 id
 */
public class ImgSetTypeTask extends AsyncTask<String, String, String> {
	public static final String TASK_NAME = "/atlas/types/";

	private ArrayList<ImgSetType> imgSetTypes;
	private BaseFragment baseFragment;

	public ImgSetTypeTask(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// Example: module id 7 gives root + "/atlas/types/7".
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0];
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);

			result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {

				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					// The list is created only when success is true, so the callback receives null
					// after a blank body, an exception or a false success flag, and an empty list
					// for an empty array. If parsing breaks partway, the types read before that
					// point stay in the list.
					imgSetTypes = new ArrayList<ImgSetType>();
					JSONArray data = resultObj.getJSONArray("data");
					int length = data.length();
					for (int i = 0; i < length; i++) {
						imgSetTypes.add(ImgSetType.jsonToObject(data
								.getJSONObject(i)));
					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Releases the client whether the request completed or threw.
			client.close();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		baseFragment.imgSetTypeTaskCallBack(imgSetTypes);
		super.onPostExecute(result);
	}

}
