/*
 * Polls for a single push notification after a given push id and stores it in one reused
 * NotificationModel. receiveNotification sends pushId and userId with no dialog and an empty
 * message. parseJSONString fills the model and signals success, or signals an error when data is
 * missing or the JSON can't be read.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.notification;

import android.content.Context;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.notification.NotificationModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveNotificationAction extends MBoxBaseAction {

	private NotificationModel notificationModel;

	public ReceiveNotificationAction(ActivityHandle activityHandle,
			Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_RECEIVE_NOTIFICATION;
		notificationModel = new NotificationModel();
	}

	public void receiveNotification(int lastPushId) {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("pushId", String
				.valueOf(lastPushId)));
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/push/pushOne"),
				BaseAction.HttpRequestType.GET, false, "");
	}

	@Override
	public void parseJSONString(String jsonStr) {
		super.parseJSONString(jsonStr);

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONObject jsonData = jsonObject.optJSONObject("data");
			if (jsonData == null) {
				// Unlike the catch block, this path passes null as the message, so a handler can
				// tell a missing data object apart from a parse failure.
				activityHandle.httpRequestError(null, requestType, this);
			} else {
				// content is the only required field: getString throws when it is absent. Because
				// it is read first, no other field has been set when the error path runs.
				notificationModel.setContent(jsonData.getString("content"));

				notificationModel.setPushId(jsonData.optInt("pushId"));

				notificationModel.setUrl(jsonData.optString("url"));
				notificationModel.setReferId(jsonData.optInt("referId"));
				notificationModel.setReferType(jsonData.optInt("referType"));
				notificationModel.setTypeId(jsonData.optInt("typeId"));
				activityHandle.httpRequestSuccess(requestMessage, requestType,
						this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	@Override
	public BaseModel getBaseModel() {
		return notificationModel;
	}

}
