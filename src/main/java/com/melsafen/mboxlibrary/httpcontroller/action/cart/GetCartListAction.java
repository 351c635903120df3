/*
 * Fetches the shopping cart of the user from getUserId with a GET to /shoppingcart/list. The
 * "data" object in the reply becomes a CartModel. Its item list and the model itself are each
 * written to the database before success is reported, and getBaseModel returns that model. A reply
 * with no "data" object, or text that is not JSON, is reported as an error.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.cart;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.cart.CartModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCartListAction extends MBoxBaseAction {

	private CartModel cartModel;		
	public GetCartListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_CART_LIST;
	}
	
	public void sendGetCartListRequest() {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/shoppingcart/list") , BaseAction.HttpRequestType.GET, true, R.string.toast_is_getting_list);
	}

	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		MLogUtil.e("cart_list", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject  data = jsonObject.optJSONObject("data");
			// optJSONObject returns null when "data" is missing and also when it holds a
			// non-object such as an array.
			if(data == null){
				activityHandle.httpRequestError(requestMessage, requestType, this);
			}else{
				Gson gson = new Gson();
				cartModel = gson.fromJson(data.toString(), CartModel.class);
				modelFromBaseUtil.updateCartListModelToDataBase(cartModel.getShoppingCarts());
				modelFromBaseUtil.updateCartModelToDataBase(cartModel);
				activityHandle.httpRequestSuccess(requestMessage, requestType, this);
			}
			
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}		
	}
	
	@Override
	public BaseModel getBaseModel() {
		// cartModel is not reset on the error path, so after a failed parse this still returns the
		// model from the last good reply, or null if there was none.
		return cartModel;
	}

}
