/*
 * Starts password recovery in one of two ways: by email, or by phone with a verification code and
 * a new password. It then reports success to the activity handle for whichever request was sent.
 * Each send method sets requestType itself because one instance can issue either request.
 * parseJSONString echoes the type set by the most recent call.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.login;

import android.content.Context;
import android.net.Uri;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import org.apache.http.message.BasicNameValuePair;

public class FindPasswordAction extends MBoxBaseAction {

    public FindPasswordAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
    }

    public void sendFindPasswordByEmailRequest(String email) {
        requestType = MBoxLibraryConstants.TYPE_FIND_PASSWORD_BY_EMAIL;

        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("email", email));

        sendhttpRequest(basicNameValuePairs,
                getFullHostUrlWithInterface("/user/findpwd"),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_finding_password);
    }

    public void sendFindPasswordByMobileRequest(String phone, String mobileCode,
                                                String password) {
        requestType = MBoxLibraryConstants.TYPE_FIND_PASSWORD_BY_PHONE;

        // The password is URI-encoded so characters such as a slash or a space stay inside one
        // path segment, while phone and code are inserted as given.
        String finalUrl = String.format(
                "/user/findmobilepwd/%s/%s/%s", phone, mobileCode,
                Uri.encode(password));

        sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_resetting_password);
    }

    @Override
    public void parseJSONString(String jsonStr) {
        super.parseJSONString(jsonStr);
        activityHandle.httpRequestSuccess(requestMessage, requestType, this);
    }
}
