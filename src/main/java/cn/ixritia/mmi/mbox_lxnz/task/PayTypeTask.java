/*
 * Downloads the available payment methods and converts each JSON entry to a PayConfigModel with
 * Gson. It stores the resulting list in the local database, then reports back to a fragment. The
 * constructor takes the product, cart and order-detail fragments. onPostExecute calls back only
 * when both the product and cart slots are null and a detail fragment is set. The database write
 * finishes in the background before any callback runs.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart.CartFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.OrderDetialFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.payconfig.PayConfigModel;
import com.melsafen.mboxlibrary.util.ModelFromBaseUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付方式的请求
 *
 */
public class PayTypeTask extends AsyncTask<String, Integer, Integer> {
	public static final String TASK_NAME = "/shoppingcart/paypaltype";
	private OrderDetialFragment detail;
	private CartFragment cart;
	private ProductInfoFragmentNew product;
	/**
	 * Null unless the reply had success true and a non-empty data array; inside doInBackground a
	 * local string also named result hides this field, hence this.result.
	 */
	private List<PayConfigModel> result;

	public PayTypeTask(ProductInfoFragmentNew product, CartFragment cart,
			OrderDetialFragment detail) {
		this.product = product;
		this.cart = cart;
		this.detail = detail;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... params) {
		int resultCode = 1;// 请求成功码
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME;
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					resultCode = -1;// 失败码
				} else {
					resultCode = 1;// 请求成功码
					// getJSONArray throws when data is missing or not an array, which lands in the
					// catch with -1; an empty array gives code 1 with a null list and no database
					// update.
					JSONArray arr = resultObj.getJSONArray("data");
					PayConfigModel model = null;
					if (arr != null && arr.length() > 0) {
						this.result = new ArrayList<PayConfigModel>();
						for (int i = 0; i < arr.length(); i++) {
							model = new Gson().fromJson(arr.getJSONObject(i).toString(), PayConfigModel.class);
							this.result.add(model);
						}
						// 存入本地，订单详情页从本地读取支付方式
						ModelFromBaseUtil.getInstance(MBoxApplication.getAppContext()).updatePayConfigModelToDataBase(this.result);
					}
				}
			}
		} catch (Exception e) {
			resultCode = -1;// 请求错误
			e.printStackTrace();
		} finally {
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Example: new PayTypeTask(null, null, detailFragment) reaches returnPayTypeTask with the
		// code and the list, while passing a product or cart fragment produces no callback at all.
		if (product == null && cart == null) {
			if (detail != null) {
				detail.returnPayTypeTask(result, this.result);
			} else {
				super.onPostExecute(result);
			}
		}
	}
}
