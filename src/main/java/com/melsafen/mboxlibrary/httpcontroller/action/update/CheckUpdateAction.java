/*
 * Asks the server whether a newer app build exists. The installed version code is read from the
 * package manager and sent as a GET parameter, with no dialog. The response's data object gives a
 * download address, which is kept in downLoadUrl.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.AppInfoUtil;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateAction extends MBoxBaseAction {
	private String downLoadUrl;

	public CheckUpdateAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_CHECK_UPDATE_APP;
	}

	public void sendCheckUpdateRequest() {
		// A version of 0 means the lookup failed, and in that case no request is sent at all.
		int version = getVersion();
		if (version != 0) {
			basicNameValuePairs.clear();
			basicNameValuePairs.add(new BasicNameValuePair("version", String.valueOf(version)));
			sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/app/android/check"), BaseAction.HttpRequestType.GET, false, "");
		}
	}

	private int getVersion() {
		int version = 0;
		try {
			// NameNotFoundException is caught here, which leaves version at 0.
			version = AppInfoUtil.getApplcationVersionCode(context);
		} catch (PackageManager.NameNotFoundException e) {
			MLogUtil.exceptionPrint(e);
		}
		return version;
	}

	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		MLogUtil.e("check_update", result);
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.optJSONObject("data");
			// A missing data object gives an empty address rather than null. optString also
			// returns an empty string when downloadUrl is absent.
			this.downLoadUrl = data == null ? "" : data.optString("downloadUrl");
			if (!StringUtil.isNull(downLoadUrl)) {
			}
		} catch (JSONException e) {
			// Only malformed JSON reaches the activity handle, and it arrives as an error. A
			// well-formed reply is not passed on from here.
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

}
