/*
 * Loads the current user's membership card and reports a status string with it. getMemberCardInfo
 * sends a GET with userId, with or without a progress dialog. parseJSONString reads the data
 * object and copies the nested card into the reused MemberCardModel when one is present. It then
 * passes the status string, not the request message, to the ActivityHandle's success callback.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.membercard;

import android.content.Context;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.membercard.MemberCardModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMemberShipCardActionInfo extends MBoxBaseAction {

	private MemberCardModel memberModel;

	public GetMemberShipCardActionInfo(ActivityHandle activityHandle,
			Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_GET_MEMBERSHIP_INFO;
		memberModel = new MemberCardModel();

	}

	public void getMemberCardInfo(boolean hasDialog) {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/membershipCard/card"),
				BaseAction.HttpRequestType.GET, hasDialog, "获取会员卡信息");

	}

	@Override
	public void parseJSONString(String jsonStr) {
		super.parseJSONString(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getJSONObject throws when data is missing or is not an object, which sends the
			// response down the error callback instead.
			JSONObject jsonData = jsonObject.getJSONObject("data");
			String status = jsonData.optString("status");
			// When card is absent, the model keeps its earlier or default values, yet success is
			// still reported with the status string.
			JSONObject jsonCard = jsonData.optJSONObject("card");
			if (jsonCard != null) {
				memberModel.setCardId(jsonCard.optString("cardId"));
				memberModel.setCardImg(jsonCard.optString("cardImg"));
				memberModel.setClientId(jsonCard.optString("clientId"));
				memberModel.setScore(jsonCard.optString("score"));
				memberModel
						.setServiceHotline(jsonCard.optString("serviceHotline"));
				memberModel.setSiteId(jsonCard.optString("siteId"));
			}
			activityHandle.httpRequestSuccess(status, requestType, this);
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	@Override
	public BaseModel getBaseModel() {
		return memberModel;
	}

}
