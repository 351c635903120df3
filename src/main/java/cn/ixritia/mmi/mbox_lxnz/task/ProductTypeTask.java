/*
 * Requests the product category list by GET behind a cancellable progress dialog and passes a
 * List<ProductTypeModel> to BaseFragment.productTypeTaskCallBack. doInBackground returns the raw
 * response text. The list itself is kept in a field that onPostExecute reads on the UI thread once
 * the background work has ended.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.product.ProductTypeModel;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	商品分类
 * 
 */
public class ProductTypeTask  extends AsyncTask<String, String, String>{
	public static final String TASK_NAME = "/product/types/";
	private ProgressDialog dialog;
	private BaseFragment baseFragment;
	/**
	 * Null when the body is blank, when success is false, or when parsing fails before the
	 * assignment; otherwise it is a new list created once success is confirmed.
	 */
	private List<ProductTypeModel> productTypeModels;
		
	
	public ProductTypeTask(BaseFragment baseFragment ) {
		super();
		this.baseFragment = baseFragment;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(baseFragment.getActivity());
		dialog.setMessage("正在获取分类信息...");
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) prevents onPostExecute, so the callback is not invoked after the
				// user cancels.
				ProductTypeTask.this.cancel(true);
				ToastUtil.showToast(baseFragment.getActivity(), "您取消了操作...");
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME;
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			// Assigned before parsing, so the raw body is returned even when the JSON turns out
			// malformed; an IO failure leaves it null.
			result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					return result;
				} 

				productTypeModels = new ArrayList<ProductTypeModel>();

				// If data is absent or not an array, a JSONException is caught, but
				// productTypeModels has already been created, so the callback still receives a
				// non-null list.
				JSONArray data = resultObj.getJSONArray("data");

				// 分类数据尚未解析，列表保持为空
				for (int i = 0, length = data.length(); i < length; i++) {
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is passed whatever the result, so the callback must cope with a null list.
        baseFragment.productTypeTaskCallBack(productTypeModels);
        super.onPostExecute(result);
    }
}
