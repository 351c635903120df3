/*
 * Sends a request to add a product, with its chosen property, to the current user's shopping cart.
 * The request runs on a background thread, and a result code of 1 or -1 comes back on the UI
 * thread. The constructor captures the product id, the property string and two possible callers.
 * doInBackground sends a form-encoded POST to the root URL plus the cart path. onPostExecute then
 * notifies exactly one caller: the product fragment if it is non-null, otherwise the select-info
 * object.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.SelectInfo;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CartJoinTask extends AsyncTask<String, Integer, Integer> {
	/**
	 * Path appended to the configured root URL to form the POST target.
	 */
	public static final String TASK_NAME = "/shoppingcart/save";

	/**
	 * When non-null this fragment receives the result and selectInfo is never called.
	 */
	private ProductInfoFragmentNew product;
	private SelectInfo selectInfo;
	private String productId;
	private String property;

	public CartJoinTask(ProductInfoFragmentNew product, SelectInfo selectInfo, String productId, String property) {
		this.product = product;
		this.selectInfo = selectInfo;
		this.productId = productId;
		this.property = property;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Starts as success and changes to -1 only when an exception is caught or the parsed
		// success flag is false, so a blank body still reports 1.
		int resultCode = 1;// 1成功,-1失败
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME;
		// A new client is created for each run and closed in the finally block, so it is released
		// on both the success and failure paths.
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The user id is read from the shared app content at send time, so a user model must
			// be set before execute; if it is null, the resulting exception is caught and reported
			// as -1.
			nvps.add(new BasicNameValuePair("userId", "" + MBoxAppcontent.getInstance().getUserModel().getId()));
			nvps.add(new BasicNameValuePair("productId", productId));
			nvps.add(new BasicNameValuePair("property", property));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			httpPost.addHeader("charset", "UTF-8");

			HttpResponse response = client.execute(httpPost);

			String result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (StringUtil.isNotBlank(result)) {

				JSONObject resultObj = new JSONObject(result);
				// getBoolean throws when the key is missing or not a boolean, and the catch below
				// turns that into -1.
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					resultCode = -1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = -1;
		} finally {
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {

		if (product != null) {
			product.cartTaskCallBack(result);
		} else {
			// Reached only when product is null, so selectInfo must then be non-null.
			selectInfo.cartTaskCallBack(result);
		}

		super.onPostExecute(result);
	}

}
