/*
 * Submits an order, either for a single product or for a list of cart items, to the same save
 * endpoint. Each send method clears the shared pair list, adds userId and couponNo, and adds a
 * param value holding the order that one of the two private builders serializes with Gson. The
 * builders differ in the submit type and in where counts, names, prices and properties come from.
 * parseJSONString maps the response's data object into a SubmitOrderResultModel that getBaseModel
 * returns, or reports an error when data is missing or the JSON is malformed.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.order;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.cart.CartItemModel;
import com.melsafen.mboxlibrary.model.order.SubmitOrderDetailModel;
import com.melsafen.mboxlibrary.model.order.SubmitOrderModel;
import com.melsafen.mboxlibrary.model.order.SubmitOrderResultModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderAction extends MBoxBaseAction {

	/**
	 * Submit type sent for a single-product order; the cart builder sends KEY_SUBMIT_TYPE_CART (2)
	 * instead.
	 */
	private static final int KEY_SUBMIT_TYPE_PRODUCT = 1;

	private static final int KEY_SUBMIT_TYPE_CART = 2;

	/**
	 * Null until a response with a data object has been parsed, and replaced by a new object on
	 * each such response.
	 */
	private SubmitOrderResultModel submitOrderResultModel;

	private static final String KEY_COUPON = "couponNo";

	public SubmitOrderAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_SUBMIT_ORDER;

	}

	public void sendSubmitProductOrderReqeust(String couponNo, int addressId,
			String mark, int payType, ProductModel productModel,
			String productAttributes) {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair(KEY_COUPON, couponNo));

		// If productModel is null, the builder returns an empty string, so the request still goes
		// out with an empty param.
		basicNameValuePairs.add(new BasicNameValuePair("param",
				getSubmitProductOrderJsonStr(productModel, addressId, mark,
						payType, productAttributes)));
		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/order/save"),
				BaseAction.HttpRequestType.GET, true,
				R.string.dialog_is_submit_order);

	}

	public void sendSubmitCartListOrderReqeust(String couponNo, int addressId,
			String mark, int payType, List<CartItemModel> cartItemModels) {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair(KEY_COUPON, couponNo));

		// A null list likewise gives an empty param. An empty list gives an order whose details
		// were never set, because the loop doesn't run.
		basicNameValuePairs.add(new BasicNameValuePair("param",
				getSubmitCartListOrderJsonStr(cartItemModels, addressId, mark,
						payType)));

		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/order/save"),
				BaseAction.HttpRequestType.GET, true,
				R.string.dialog_is_submit_order);
	}

	@Override
	public void parseJSONString(String jsonStr) {
		super.parseJSONString(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject == null) {
				activityHandle.httpRequestError(requestMessage, requestType,
						this);
			} else {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData == null) {
					activityHandle.httpRequestError(requestMessage, requestType,
							this);
				} else {
					Gson gson = new Gson();
					// Only the data object is handed to Gson, so the result model's fields map to
					// keys inside data, not to the outer envelope.
					submitOrderResultModel = gson.fromJson(jsonData.toString(),
							SubmitOrderResultModel.class);
					activityHandle.httpRequestSuccess(requestMessage,
							requestType, this);
				}
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	@Override
	public BaseModel getBaseModel() {
		return submitOrderResultModel;
	}

	/**
	 * Builds the param JSON for one product: a single detail entry wrapped in an order that
	 * carries the address, mark, pay type and KEY_SUBMIT_TYPE_PRODUCT.
	 */
	private String getSubmitProductOrderJsonStr(ProductModel productModel,
			int addressId, String mark, int payType, String productAttributes) {
		String orderJsonStr = "";
		if (productModel != null) {

			SubmitOrderModel submitOrderModel = new SubmitOrderModel();
			submitOrderModel.setAddressId(addressId);
			submitOrderModel.setMark(mark);
			submitOrderModel.setSubmittype(KEY_SUBMIT_TYPE_PRODUCT);
			submitOrderModel.setPaypaltype(payType);

			List<SubmitOrderDetailModel> submitOrderDetailModels = Lists
					.newArrayList();
			SubmitOrderDetailModel submitOrderDetailModel = new SubmitOrderDetailModel();
			// A direct product order always buys exactly one unit; cart orders take the count from
			// each item.
			submitOrderDetailModel.setProductCount(1);
			submitOrderDetailModel.setProductId(productModel.getId());
			// 商品名称可能为空，空时传空字符串
			String productName = productModel.getName();
			if (StringUtil.isNull(productName)) {
				submitOrderDetailModel.setProductName("");
			} else {
				submitOrderDetailModel.setProductName(productName);
			}

			submitOrderDetailModel.setProductPrice(productModel.getPrice());
			// Product type is always sent as an empty string, in both builders.
			submitOrderDetailModel.setProductType("");

			// Null or empty attributes become an empty string, the same as the name above.
			if (StringUtil.isNull(productAttributes)) {
				submitOrderDetailModel.setProductProperty("");
			} else {
				submitOrderDetailModel.setProductProperty(productAttributes);
			}
			submitOrderDetailModels.add(submitOrderDetailModel);
			submitOrderModel.setOrderDetails(submitOrderDetailModels);
			Gson gson = new Gson();
			orderJsonStr = gson.toJson(submitOrderModel,
					SubmitOrderModel.class);
		}
		return orderJsonStr;
	}

	/**
	 * Builds the param JSON for a cart, with one detail entry per item, under
	 * KEY_SUBMIT_TYPE_CART.
	 */
	private String getSubmitCartListOrderJsonStr(
			List<CartItemModel> cartItemModels, int addressId, String mark,
			int payType) {
		String orderJsonStr = "";
		if (cartItemModels != null) {

			List<SubmitOrderDetailModel> submitOrderDetailModels = Lists
					.newArrayList();
			SubmitOrderModel submitOrderModel = new SubmitOrderModel();
			submitOrderModel.setAddressId(addressId);
			submitOrderModel.setMark(mark);
			submitOrderModel.setSubmittype(KEY_SUBMIT_TYPE_CART);
			submitOrderModel.setPaypaltype(payType);

			// Each cart item becomes one detail entry; for example, two items with counts 3 and 1
			// give two entries with productCount 3 and 1.
			for (CartItemModel cartItemModel : cartItemModels) {
				SubmitOrderDetailModel submitOrderDetailModel = new SubmitOrderDetailModel();
				submitOrderDetailModel.setProductCount(cartItemModel.getCount());
				submitOrderDetailModel.setProductId(cartItemModel
						.getProductId());
				// 商品名称可能为空，空时传空字符串
				String productName = cartItemModel.getName();
				if (StringUtil.isNull(productName)) {
					submitOrderDetailModel.setProductName("");
				} else {
					submitOrderDetailModel.setProductName(productName);
				}

				submitOrderDetailModel.setProductPrice(cartItemModel
						.getProductPrice());
				submitOrderDetailModel.setProductType("");

				String productAttributes = cartItemModel.getProperty();
				if (StringUtil.isNull(productAttributes)) {
					submitOrderDetailModel.setProductProperty("");
				} else {
					submitOrderDetailModel
							.setProductProperty(productAttributes);
				}
				submitOrderDetailModels.add(submitOrderDetailModel);
				// The same list object is set on every pass, so after the loop the order holds all
				// entries.
				submitOrderModel.setOrderDetails(submitOrderDetailModels);
			}
			Gson gson = new Gson();
			orderJsonStr = gson.toJson(submitOrderModel,
					SubmitOrderModel.class);
		}
		return orderJsonStr;
	}
}
