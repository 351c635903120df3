/*
 * Fetches one order's details by GET and assembles an OrderModel from the order, delivery and
 * product-line sections of the reply. It hands the model to OrderDetialFragment.modelResult
 * without showing any dialog. The int result code is computed but never reaches the fragment. The
 * fragment can tell success from failure only by whether the model is null.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.model.OrderDetialProducts;
import cn.ixritia.mmi.mbox_lxnz.model.OrderModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.OrderDetialFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 请求订单详情
 *
 */
public class OrderDetialTask extends AsyncTask<String, Integer, Integer> {
	public static final String TASK_NAME = "/order/orderdetail?orderId=";

	/**
	 * Null until a successful parse, and reset to null on any exception, so a half-built model is
	 * never delivered.
	 */
	private OrderModel orderDetial;
	private OrderDetialFragment orderDetialFragment;

	public OrderDetialTask(OrderDetialFragment orderDetialFragment) {
		super();
		this.orderDetialFragment = orderDetialFragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		int resultCode = 1;// 请求成功码
		// Needs params[0] as the order id and a logged-in user model; both are joined into the
		// query without encoding.
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME
				+ params[0] + "&userId="
				+ MBoxAppcontent.getInstance().getUserModel().getId();
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			// With a blank body or success false the model stays null, so modelResult receives
			// null in those cases as well.
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {// 返回失败需要解析错误码
					resultCode = resultObj.getJSONObject("data").getInt(
							"errcode");
				} else {
					JSONObject data = resultObj.getJSONObject("data");
					  orderDetial = OrderModel.jsonToDetial(data.getJSONObject("order"));
					  orderDetial.forDetial =OrderModel.jsonToOrderdeliverie(data.getJSONObject("orderdeliverie"));
					  // optString gives an empty string when couponName is absent instead of
					  // throwing.
					  orderDetial.couponName=data.optString("couponName");
					JSONArray orderProductArray = data
							.getJSONArray("orderdetails");
					// Creates the product list if jsonToDetial left it null, so the loop below can
					// append each orderdetails entry in server order.
					if (orderDetial.oderDetialProduct == null) {
						orderDetial.oderDetialProduct = new ArrayList<>();
					}
					for (int i = 0; i < orderProductArray.length(); i++) {
						// 创建对象
						orderDetial.oderDetialProduct.add(OrderDetialProducts
								.jsonToOrderProduct(orderProductArray
										.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			orderDetial = null;
			resultCode = -1;// 请求错误
		} finally {
			client.close();
		}

		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		orderDetialFragment.modelResult(orderDetial);
		super.onPostExecute(result);
	}

}
