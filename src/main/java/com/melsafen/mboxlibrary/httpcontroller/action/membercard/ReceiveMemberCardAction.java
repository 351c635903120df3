/*
 * Asks the server to issue a member card to the current user and reports the status that comes
 * back. Unlike the other actions, it overrides httpRequestSuccess rather than parseJSONString. It
 * keeps no model, so the status string passed to the ActivityHandle is its only result.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.membercard;

import android.content.Context;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveMemberCardAction extends MBoxBaseAction {

	public ReceiveMemberCardAction(ActivityHandle activityHandle,
			Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_RECEIVE_MEMBERCARD;
	}

	// 用于领取会员卡
	public void receiveMemberCard() {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/membershipCard/receiveCard"),
				BaseAction.HttpRequestType.GET, true, "正在领取会员卡");

	}

	@Override
	public void httpRequestSuccess(String data, BaseAction baseAction) {
		super.httpRequestSuccess(data, baseAction);
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject jsonData = jsonObject.optJSONObject("data");
			// A response without a data object counts as an error; the early return keeps the
			// success callback from also firing.
			if (jsonData == null) {
				activityHandle.httpRequestError(requestMessage, requestType, this);
				return;
			}
			String status = jsonData.optString("status");
			// The status value becomes the message argument, and an absent status arrives as an
			// empty string.
			activityHandle.httpRequestSuccess(status, requestType, this);
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

}
