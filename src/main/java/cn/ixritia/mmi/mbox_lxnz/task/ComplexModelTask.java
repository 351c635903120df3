/*
 * Loads one page of composite list items for a tab and screen, merges consecutive group items
 * where possible, and passes the list plus the tag id back to the fragment. The URL takes four
 * positional params, with a fixed 0 segment between the screen id and the page. The parsed list
 * lives in a field that onPostExecute reads. That field is null unless a successful response was
 * fully parsed.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;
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

public class ComplexModelTask extends AsyncTask<String, String, String> {
	public static final String TASK_NAME = "/composite/list/";

	private ArrayList<ComplexModel> complexs;
	private int tagId;
	private BaseFragment baseFragment;

	public ComplexModelTask(BaseFragment baseFragment, int tagId) {
		this.baseFragment = baseFragment;
		this.tagId = tagId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// params[0] through params[3] must all be present; the URL is built before the try, so a
		// missing one throws outside the error handling.
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0] + "/" + params[1] + "/" + params[2] + "/0/"
				+ params[3];
		// 参数1:appKey,参数2:tabId,参数3:screenId,参数4:page
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);

			result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {

				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					complexs = new ArrayList<ComplexModel>();
					JSONArray data = resultObj.getJSONObject("data")
							.getJSONArray("result");
					int length = data.length();
					for (int i = 0; i < length; i++) {
						ComplexModel complexModel = ComplexModel
								.jsonToObject(data.getJSONObject(i));
						// The first item is always added as is, and non-group items always stand
						// alone, so the list has a last element whenever a group item reaches the
						// merge branch.
						if (i == 0 || !complexModel.isGroug()) {
							complexs.add(complexModel);
						} else if (complexModel.isGroug()) {
							// 连续的分组项尽量并入上一个分组
							ComplexModel temp = complexs
									.get(complexs.size() - 1);
							// A merge is tried only onto a preceding group; if addItem returns
							// false the item starts its own entry. Example: items G1, G2, N, G3,
							// where G1 accepts G2, give the list [G1 with G2, N, G3].
							if (temp.isGroug()) {
								if (temp.addItem(complexModel)) {
									continue;
								}
							}
							complexs.add(complexModel);
						}
					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error discards any partly built list, so the fragment gets null instead of a
			// truncated page.
			complexs = null;
		} finally {
			client.close();
		}
		// The raw body only fills the task's result type; onPostExecute reports the complexs field
		// instead.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		baseFragment.complexTaskCallBack(complexs, tagId);
		super.onPostExecute(result);
	}

}
