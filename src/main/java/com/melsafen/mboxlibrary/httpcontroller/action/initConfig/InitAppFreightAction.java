/*
 * Requests the freight configuration with a GET, maps the response's "data" object to a
 * FreightConfigModel with Gson, stores it through modelFromBaseUtil and then reports success to
 * the activity handle. Unlike the config and tab actions, it publishes nothing on the app-wide
 * singleton. A missing "data" object or malformed JSON reports an error instead, and nothing is
 * stored.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.initConfig;

import android.content.Context;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.payconfig.FreightConfigModel;
import com.melsafen.mboxlibrary.util.FinalDBUtil;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InitAppFreightAction extends MBoxBaseAction {
    private FreightConfigModel freightNewModel;
    private FinalDBUtil finalDBUtil;

    public InitAppFreightAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        // The request type lets the shared handler route this action's success and error
        // callbacks.
        requestType = MBoxLibraryConstants.TYPE_FREIGHT_CONFIG;
        finalDBUtil = FinalDBUtil.getInstance(context);
    }

    public void sendGetFreightRequest() {
        sendhttpRequest(null, getFullHostUrlWithInterface("/orderexpress/freightNew"), BaseAction.HttpRequestType.GET, false, "");
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        MLogUtil.e("freight_action", util_jsonString);
        try {
            JSONObject jsonObject = new JSONObject(util_jsonString);
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if (jsonObjectData == null) {
                activityHandle.httpRequestError(requestMessage, requestType, this);
                // Returns early so the Gson mapping and the database write below never run on a
                // response without "data".
                return;
            }

            Gson gson = new Gson();
            freightNewModel = gson.fromJson(jsonObjectData.toString(), FreightConfigModel.class);
            // setTypes runs on the mapped model before it is saved, so the stored row reflects
            // that call.
            freightNewModel.setTypes();

            modelFromBaseUtil.updateFreightConfigModelToDatabase(freightNewModel);
            // Success is reported only after the database write has been made.
            activityHandle.httpRequestSuccess(requestMessage, requestType, this);
        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType, this);
        }
    }

}
