/*
 * Fetches the user agreement text, keeps its "content" field and tells the activity handle whether
 * that worked. Callers send the request, wait for the success callback and then read the text
 * through getRegistRulStr.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.login;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegistRuleAction extends MBoxBaseAction {

    /**
     * Null until a response with a "data" object has been parsed.
     */
    private String registRulStr;

    public GetRegistRuleAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_REGIST_RULE;
    }

    public void sendGetRegistRuleRequest() {
        sendhttpRequest(null,
                getFullHostUrlWithInterface("/about/userAgreement"),
                BaseAction.HttpRequestType.GET, true, R.string.dailog_is_get_rule);
    }

    @Override
    public void parseJSONString(String jsonStr) {
        super.parseJSONString(jsonStr);
        MLogUtil.e("regist_rule", jsonStr);
        try {
            JSONObject jsonData = new JSONObject(jsonStr)
                    .optJSONObject("data");
            // A body without a "data" object counts as an error rather than as empty text.
            if (jsonData == null) {
                activityHandle.httpRequestError(requestMessage, requestType,
                        this);
            } else {
                // optString yields an empty string when "content" is absent, so success can be
                // reported with empty text.
                registRulStr = jsonData.optString("content");
                activityHandle.httpRequestSuccess(requestMessage, requestType,
                        this);
            }
        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType,
                    this);
        }
    }

    public String getRegistRulStr() {
        return registRulStr;
    }
}
