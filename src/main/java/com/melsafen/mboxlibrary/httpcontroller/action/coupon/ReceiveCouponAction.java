/*
 * Claims a coupon for the current user with a GET request that carries the coupon ID in the path
 * and userId as a parameter, with a dialog shown while it runs. The reply is only logged:
 * parseJSONString reports success to the activity handle for any response it receives, without
 * reading its content.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.coupon;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 * 领取优惠券
 * 
 */
public class ReceiveCouponAction extends MBoxBaseAction {

	public ReceiveCouponAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_RECEIVE_COUPON;
	}

	/**
	 * 发送领取优惠券的请求
	 * 
	 * @param couponId
	 */
	public void sendReceiveStoreCouponRequest(int couponId) {
		// Clearing first keeps parameters from an earlier claim off this request.
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		// The coupon ID fills the path, so coupon 42 requests "/couponProduct/receive/42".
		String finalUrl = String.format("/couponProduct/receive/%d", couponId);
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, true,
				R.string.dialog_receiving_coupon);
	}

	@Override
	public void parseJSONString(String response) {
		super.parseJSONString(response);
		MLogUtil.e("receive_coupon", response);
		activityHandle.httpRequestSuccess(requestMessage, requestType, this);
	}
}
