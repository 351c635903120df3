/*
 * Fetches the member card configuration for the current user and copies it into one
 * MemberCardConfigModel, which callers read through getBaseModel. getMemberCardConfig sends the
 * GET request behind a progress dialog. The response comes back through parseJSONString, which
 * fills the model and then tells the ActivityHandle of success or error under
 * TYPE_MEMBERCARD_CONFIG. The same model instance is reused, so each response overwrites the
 * values of the one before.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.membercard;

import android.content.Context;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.membercard.MemberCardConfigModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMemberCardConfigAction extends MBoxBaseAction {

	/**
	 * Created once in the constructor and never replaced, so a reference taken from getBaseModel
	 * also sees values from later responses.
	 */
	private MemberCardConfigModel cardConfigModel;

	public GetMemberCardConfigAction(ActivityHandle activityHandle,
			Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_MEMBERCARD_CONFIG;
		cardConfigModel = new MemberCardConfigModel();
	}

	public void getMemberCardConfig() {
		// The parameter list is a shared field, so it is cleared first; otherwise pairs left over
		// from an earlier request on this action would be sent again.
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/membershipCard/membershipConfig"),
				BaseAction.HttpRequestType.GET, true, "正在获取会员卡配置");
	}

	@Override
	public void parseJSONString(String jsonStr) {
		super.parseJSONString(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// The opt getters turn absent keys into 0 or an empty string instead of throwing, so
			// only malformed JSON or a missing data object reaches the error path.
			JSONObject jsonData = jsonObject.getJSONObject("data");
			cardConfigModel.setId(jsonData.optInt("id"));
			cardConfigModel.setStatus(jsonData.optString("status"));
			cardConfigModel.setCardImg(jsonData.optString("cardImg"));
			cardConfigModel.setServiceHotlineStatus(jsonData
					.optString("serviceHotlineStatus"));
			cardConfigModel
					.setServiceHotline(jsonData.optString("serviceHotline"));
			cardConfigModel.setSiteId(jsonData.optString("siteId"));
			cardConfigModel.setGainType(jsonData.optString("gainType"));
			cardConfigModel.setHandleScore(jsonData.optString("handleScore"));
			cardConfigModel.setOrderScorePrice(jsonData
					.optString("orderScorePrice"));
			cardConfigModel.setUpdateTime(jsonData.optString("updateTime"));
			// Success is reported only after every field has been set, so the handler always reads
			// a fully filled model.
			activityHandle.httpRequestSuccess(requestMessage, requestType, this);
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	@Override
	public BaseModel getBaseModel() {
		return cardConfigModel;
	}

}
