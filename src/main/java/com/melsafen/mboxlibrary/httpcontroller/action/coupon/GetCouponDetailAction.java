/*
 * Fetches one coupon's details by ID with a GET request, turns the reply's "data" object into a
 * CouponModel, stores it through modelFromBaseUtil and tells the activity handle whether it
 * worked. The constructor sets requestType so the handle can tell this reply from other actions'
 * replies. sendGetCouponDetailRequest starts the call with a dialog shown, and parseJSONString
 * handles the reply.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.coupon;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得促销商品详情的action
 * 
 */
public class GetCouponDetailAction extends MBoxBaseAction {
	private CouponModel couponModel;

	public GetCouponDetailAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_GET_COUPON_DETAIL;
	}

	/**
	 * 发送获得优惠券请求
	 * 
	 * @param couponId
	 */
	public void sendGetCouponDetailRequest(int couponId) {
		// The ID goes into the path, so coupon 42 requests "/couponProduct/info/42"; no query
		// parameters are sent.
		String finalUrl = String.format("/couponProduct/info/%d", couponId);
		sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, true,
				R.string.dialog_get_coupon_detail);
	}

	@Override
	public void parseJSONString(String response) {
		super.parseJSONString(response);
		MLogUtil.e("coupon_detail", response);
		try {
			JSONObject result = new JSONObject(response);
			if (result == null) {
				activityHandle.httpRequestError(requestMessage, requestType, this);
			} else {
				JSONObject data = result.optJSONObject("data");
				if (data == null) {
					activityHandle.httpRequestError(requestMessage, requestType, this);
				} else {
					Gson gson = new Gson();
					// Gson maps the "data" object onto the model, and the model is handed to
					// storage before the success callback fires.
					couponModel = gson.fromJson(data.toString(), CouponModel.class);
					modelFromBaseUtil.updateCouponDetailModelToDataBase(couponModel);
					activityHandle.httpRequestSuccess(requestMessage, requestType, this);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is logged and reported as an error rather than thrown to the caller.
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}
}
