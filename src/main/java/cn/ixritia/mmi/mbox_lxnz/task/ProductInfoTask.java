/*
 * Loads a product's detail record by GET and shows it in ProductInfoFragmentNew. A progress dialog
 * is displayed meanwhile, and cancelling it aborts the task. doInBackground returns a parsed
 * ProductInfo or null. onPostExecute either hands the result to setModelView or shows a short
 * failure toast.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.ProductInfo;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoTask extends AsyncTask<String, String, ProductInfo> {
	/**
	 * params[0] is appended directly after this path; for example, a product id 42 gives the root
	 * URL followed by /product/detail/42.
	 */
	public static final String TASK_NAME = "/product/detail/";

	private ProgressDialog prodressDialog;
	private ProductInfoFragmentNew context;

	public ProductInfoTask(ProductInfoFragmentNew context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		prodressDialog = new ProgressDialog(context.getActivity());
		prodressDialog.setMessage("正在加载商品信息");
		prodressDialog.show();
		prodressDialog.setCanceledOnTouchOutside(false);
		// The listener is attached after show(); cancel(true) makes AsyncTask skip onPostExecute,
		// so neither the toast nor setModelView runs.
		prodressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ProductInfoTask.this.cancel(true);
			}
		});
		super.onPreExecute();
	}

	@Override
	protected ProductInfo doInBackground(String... params) {
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0];
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			// Null is returned for a blank body, for success false, or for an IO or JSON error;
			// other exception types are not caught here. The finally block closes the client on
			// every path, including the returns inside the try.
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					return null;
				}
				JSONObject obj = resultObj.getJSONObject("data");
				return ProductInfo.jsonToObject(obj);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			client.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ProductInfo result) {
		if (prodressDialog != null && prodressDialog.isShowing()) {
			prodressDialog.dismiss();
		}
		// super.onPostExecute is invoked only on the success branch.
		if (result == null) {
			ToastUtil.showShortToast(context.getActivity(), "无法获取产品信息");
		} else {
			context.setModelView(result);
			super.onPostExecute(result);
		}
	}
}
