/*
 * Sends the user's whole cart item list to /shoppingcart/update as one JSON string in the "param"
 * pair, next to userId. parseJSONString ignores the reply body and reports success under
 * TYPE_UPDATE_CART_LIST.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.cart;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.cart.CartItemModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UpdateCartListAction extends MBoxBaseAction {

	public UpdateCartListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_UPDATE_CART_LIST;
	}

	public void sendUpdateCartListRequest(List<CartItemModel> cartItemModels) {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId",
				String.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair("param",
				getCartModelListJsonStr(cartItemModels)));

		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/shoppingcart/update"),
				BaseAction.HttpRequestType.GET, true, R.string.toast_is_updating_list);
	}

	/**
	 * Works on the caller's list in place: items that StringUtil.isNull flags have their property
	 * changed on the caller's own objects before serializing. The list must not be null, because
	 * the loop walks it, and an empty list serializes to [].
	 */
	private String getCartModelListJsonStr(List<CartItemModel> cartItemModels) {
		Gson gson = new Gson();
		// The TypeToken keeps the CartItemModel element type, which the plain List class loses to
		// erasure.
		Type type = new TypeToken<List<CartItemModel>>() {}.getType();
		
		// empty properties are sent as "" rather than null
		for (CartItemModel cartItemModel : cartItemModels) {
			if (StringUtil.isNull(cartItemModel.getProperty())) {
				cartItemModel.setProperty("");
			}
		}

		return gson.toJson(cartItemModels, type);
	}

	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		activityHandle.httpRequestSuccess(requestMessage, requestType,
				this);
	}
}
