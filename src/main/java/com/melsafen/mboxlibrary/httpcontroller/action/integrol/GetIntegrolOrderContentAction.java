/*
 * Loads the details of one points-exchange order. The user id goes as a parameter and the order id
 * in the path, with a message resource passed for the request. The "data" object is mapped with
 * Gson into orderContentModel, which is not written to the database and is exposed through the
 * getBaseModel override instead. A missing "data" object or malformed JSON reports an error.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.integrol;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlOrderContentModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIntegrolOrderContentAction extends MBoxBaseAction {
    /**
     * Holds the order mapped from the last successful response.
     */
    private IntegorlOrderContentModel orderContentModel;
    public GetIntegrolOrderContentAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_INTEGORL_ORDING_CONTENT;
    }

    public void sendGetOrderContentRequest(int orderId) {
        // Cleared so parameters from an earlier request on this action are not resent.
        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
        String f = "/convertrecord/info/%d";
        // Order 15 gives "/convertrecord/info/15".
        String finalUrl = String.format(f, orderId);
        sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, true, R.string.dialog_get_order_content);
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        MLogUtil.e("integorl_order_content", util_jsonString);

        try {
            JSONObject jsonObject =new  JSONObject(util_jsonString);
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            // A missing or non-object "data" reports an error and leaves orderContentModel as it
            // was.
            if (jsonObjectData == null){
                activityHandle.httpRequestError(requestMessage, requestType, this);
            }else {
                Gson gson = new Gson();
                 orderContentModel = gson.fromJson(jsonObjectData.toString(), IntegorlOrderContentModel.class);
                    activityHandle.httpRequestSuccess(requestMessage, requestType, this);
            }
        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType, this);
        }
    }

    @Override
    public BaseModel getBaseModel() {
        return orderContentModel;
    }
}
