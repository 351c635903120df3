/*
 * Logs a user in with a name and password, with or without a progress dialog. If the response
 * carries a "data" object, it is decoded into a UserModel and written to the local database. The
 * credentials are then saved in the "user_profile" preferences before success is signalled. The
 * credentials are kept in fields between sending and parsing because the response handler needs
 * them for that save. A missing "data" object or malformed JSON ends in httpRequestError instead.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.login;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.user.UserModel;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginAction extends MBoxBaseAction {

    private UserModel userModel;
    /**
     * Username and password from the latest login call, held until the response arrives so they
     * can be stored in preferences.
     */
    private String userName;
    private String password;

    public UserLoginAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
    }

    public void sendLoginRequestWithDailog(String userName, String passWord) {
        sendLoginRequest(userName, passWord, true);
    }

    public void sendLoginRequestWithNoDailog(String userName, String passWord) {
        sendLoginRequest(userName, passWord, false);
    }

    private void sendLoginRequest(String userName, String passWord,
                                  boolean hasDailog) {
        // Set on every send so parseJSONString takes the login branch even if the instance held
        // another request type before.
        requestType = MBoxLibraryConstants.TYPE_USER_LOGIN;
        this.userName = userName;
        password = passWord;
        // Reused inherited parameter list; clearing it keeps parameters from a previous call out
        // of this request.
        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("username", userName));
        basicNameValuePairs.add(new BasicNameValuePair("password", passWord));
        sendhttpRequest(basicNameValuePairs,
                getFullHostUrlWithInterface("/user/login"),
                BaseAction.HttpRequestType.GET, hasDailog, R.string.dailog_is_logining);
    }

    @SuppressWarnings("unused")
    private void sendLogoutRequest() {
        requestType = MBoxLibraryConstants.TYPE_USER_LOGOUT;
    }

    @Override
    public void parseJSONString(String jsonStr) {
        super.parseJSONString(jsonStr);
        MLogUtil.e("user_login", jsonStr);

        // Parsing branches on the request type set by the last send; the login branch is the only
        // one that does any work.
        switch (requestType) {
            case MBoxLibraryConstants.TYPE_USER_LOGIN:
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject == null) {
                        activityHandle.httpRequestError(requestMessage,
                                requestType, this);

                    } else {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        // A response without a "data" object is treated as a failed login.
                        if (jsonData == null) {
                            activityHandle.httpRequestError(requestMessage,
                                    requestType, this);
                        } else {
                            Gson gson = new Gson();
                            userModel = gson.fromJson(jsonData.toString(),
                                    UserModel.class);
                            // The database update and the credential save both happen before
                            // httpRequestSuccess is called.
                            modelFromBaseUtil.updateUserModelToDataBase(userModel);

                            // save login name and password to preference
                            MyPreference.getInstance(context,
                                    "user_profile")
                                    .saveUserLoginInfo(userName, password);
                            activityHandle.httpRequestSuccess(requestMessage,
                                    requestType, this);
                        }
                    }

                } catch (JSONException e) {
                    MLogUtil.exceptionPrint(e);
                    activityHandle.httpRequestError(requestMessage,
                            requestType, this);
                }

                break;
            case MBoxLibraryConstants.TYPE_USER_LOGOUT:
                break;
        }
    }

}
