/*
 * Adds one product with a chosen property string to the current user's shopping cart by sending
 * the user id, product id and property as parameters of a GET request. The response body is not
 * inspected, so any response that reaches parsing is reported as success.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.product;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import org.apache.http.message.BasicNameValuePair;

public class ProductAddToCartAction extends MBoxBaseAction {
	private static final String KEY_PROPERTY = "property";

	public ProductAddToCartAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_TO_CART;
	}

	public void sendProductAddToCartRequest(int productId, String property) {
		// The parameter list is an inherited field reused across calls, so clearing it first keeps
		// values from a previous call out of this request.
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId",
				String.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair("productId", String
				.valueOf(productId)));
		basicNameValuePairs.add(new BasicNameValuePair(KEY_PROPERTY, property));
		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/shoppingcart/save"),
				BaseAction.HttpRequestType.GET, true, R.string.dialog_add_product_to_cart);
	}

	@Override
	public void parseJSONString(String jsonString) {
		super.parseJSONString(jsonString);
		activityHandle.httpRequestSuccess(requestMessage, requestType, this);
	}

}
