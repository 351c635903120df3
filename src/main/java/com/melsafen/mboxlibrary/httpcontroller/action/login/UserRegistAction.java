/*
 * Handles registration by phone or email and the steps around it: checking a phone number,
 * requesting a verification code for registration or password recovery, and checking a code. Each
 * send method sets requestType, and parseJSONString branches on it. The two registration types
 * decode the "data" object into a UserModel, store it in the database and save the phone or email
 * with the password in the "user_profile" preferences. The check and code types report success
 * without reading the body, and a missing "data" object or malformed JSON on a registration ends
 * in httpRequestError.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.login;

import android.content.Context;
import android.net.Uri;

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

public class UserRegistAction extends MBoxBaseAction {

    /**
     * Code purposes sent as the last path segment of /user/getcode: 1 for registration and 2 for
     * password recovery.
     */
    private final static int TYPE_REGIST = 1;
    private final static int TYPE_FIND_PASSWORD = 2;

    private UserModel userModel;
    /**
     * Login name and password from the latest registration call, saved to preferences once a
     * response with data arrives; the phone number or the email serves as the name.
     */
    private String userName;
    private String password;

    public UserRegistAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
    }

    public void sendRegistRequestByPhone(String nickname, String phone,
                                         String password, String checkCode) {
        requestType = MBoxLibraryConstants.TYPE_USER_REGIST_BY_MOBILE;
        this.userName = phone;
        this.password = password;
        // Nickname and password are URI-encoded so spaces or slashes stay inside their own path
        // segment, while phone and code are inserted as given.
        String finalUrl = String.format(
                "/user/mobileregist/%s/%s/%s/%s", Uri.encode(nickname), phone,
                Uri.encode(password), checkCode);

        sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_is_registing);
    }

    public void sendRegistRequestByEmail(String email, String nickname,
                                         String password) {
        requestType = MBoxLibraryConstants.TYPE_USER_REGIST_BY_EMAIL;

        this.userName = email;
        this.password = password;

        // Email registration sends its values as parameters instead of path segments; the shared
        // list is cleared first so nothing from an earlier call is sent.
        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("email", email));
        basicNameValuePairs.add(new BasicNameValuePair("nickname", nickname));
        basicNameValuePairs.add(new BasicNameValuePair("password", password));

        sendhttpRequest(basicNameValuePairs,
                getFullHostUrlWithInterface("/user/regist"),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_is_registing);
    }

    public void sendGetRegistMobileCodeRequest(String phone) {
        sendGetMobileCodeRequest(phone, TYPE_REGIST);
    }

    public void sendGetFindPWMobileCodeRequest(String phone) {
        sendGetMobileCodeRequest(phone, TYPE_FIND_PASSWORD);
    }

    public void sendCheckMobilePhoneNumber(String phone) {
        requestType = MBoxLibraryConstants.TYPE_CHECK_PHONE_NUMBER;
        String finalUrl = String.format("/user/checkmobile/%s",
                phone);
        sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_is_checking_phone);
    }

    private void sendGetMobileCodeRequest(String phone, int codeType) {
        requestType = MBoxLibraryConstants.TYPE_USER_GET_MOBILE_CODE;

        // For example, phone p from the password recovery entry point gives /user/getcode/p/2, and
        // the same phone from the registration entry point gives /user/getcode/p/1.
        String finalUrl = String.format("/user/getcode/%s/%d",
                phone, codeType);
        sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_is_getting_code);
    }

    public void checkMobileCodeRequest(String phone, String mobileCode) {
        requestType = MBoxLibraryConstants.TYPE_CHECK_MOBILE_CODE;
        String finalUrl = String.format(
                "/user/checkcode/%s/%s", phone, mobileCode);
        sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_is_checking_code);
    }

    @Override
    public void parseJSONString(String jsonStr) {
        super.parseJSONString(jsonStr);
        MLogUtil.e("regist", jsonStr);

        // Both registration types share one branch, and each type set by a send method in this
        // class has a case.
        switch (requestType) {
            case MBoxLibraryConstants.TYPE_USER_REGIST_BY_EMAIL:
            case MBoxLibraryConstants.TYPE_USER_REGIST_BY_MOBILE:
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject == null) {
                        activityHandle.httpRequestError(requestMessage,
                                requestType, this);

                    } else {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData == null) {
                            activityHandle.httpRequestError(requestMessage,
                                    requestType, this);
                        } else {
                            Gson gson = new Gson();
                            userModel = gson.fromJson(jsonData.toString(),
                                    UserModel.class);
                            // Storing the user and saving the credentials here matches what the
                            // login action does after a successful login.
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
            // These steps use no data from the response, so success is reported as soon as parsing
            // reaches this point.
            case MBoxLibraryConstants.TYPE_USER_GET_MOBILE_CODE:
            case MBoxLibraryConstants.TYPE_CHECK_MOBILE_CODE:
            case MBoxLibraryConstants.TYPE_CHECK_PHONE_NUMBER:
                activityHandle.httpRequestSuccess(requestMessage, requestType,
                        this);
                break;
        }

    }

}
