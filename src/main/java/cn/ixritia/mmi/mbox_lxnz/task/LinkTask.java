/*
 * Loads one page of outside-link entries for a catalog and hands the parsed list to the fragment.
 * The list is kept in a field that onPostExecute passes on. It is non-null only after a successful
 * response was parsed without a JSON error.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.LinkModel;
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

public class LinkTask extends AsyncTask<String, String, String> {
	public static final String TASK_NAME = "/outside/";

	private ArrayList<LinkModel> links;

	private BaseFragment baseFragment;

	public LinkTask(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// params[0] goes before catalog/, params[1] after it, and params[2] and params[3] after
		// page/; for example x, 3, 1, 10 give root + /outside/x/catalog/3/page/1/10.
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
					// Created only when success is true; otherwise the callback receives null.
					links = new ArrayList<LinkModel>();
					JSONArray data = resultObj.getJSONObject("data")
							.getJSONArray("result");
					int length = data.length();
					for (int i = 0; i < length; i++) {
						LinkModel link = LinkModel
								.jsonToObject(data.getJSONObject(i));
						links.add(link);
					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			// Cleared before logging so a partially parsed list is never delivered.
			links = null;
			e.printStackTrace();
		} finally {
			client.close();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Called after failures too, so linkTaskCallBack receives null in those cases.
		baseFragment.linkTaskCallBack(links);
		super.onPostExecute(result);
	}

}
