/*
 * Loads one points-exchange product by id with a GET that passes a message resource. It maps the
 * response's "data" object to an IntegrolProductModel with Gson, stores it in the database and
 * then reports success. A missing "data" object or malformed JSON reports an error instead and
 * stores nothing. Nothing is sent beyond the id in the path.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.integrol;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 获取积分商品的详细信息
 */
public class GetIntegrolProductDetailAction extends MBoxBaseAction {
    /**
     * Holds the product mapped from the latest response.
     */
    private IntegrolProductModel integrolProductModel;

    public GetIntegrolProductDetailAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_INTEGROL_PRODUCT_DETAIL;
    }

    public void sendGetIntegrolProductDetailRequest(int integrolId) {
        String f = "/convertproduct/info/%d";
        // Product 7 gives "/convertproduct/info/7".
        String finalUrl = String.format(f, integrolId);
        sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, true, R.string.dialog_get_integrol_content);
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        MLogUtil.e("integrol_content",util_jsonString);
        try {
            JSONObject jsonObject = new JSONObject(util_jsonString);
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            // optJSONObject yields null for an absent or non-object "data", which reports an error
            // instead of throwing.
            if (jsonObjectData == null) {
                activityHandle.httpRequestError(requestMessage, requestType, this);
            } else {
                Gson gson = new Gson();
                integrolProductModel = gson.fromJson(jsonObjectData.toString(), IntegrolProductModel.class);
                // Saved before success is reported, so the stored copy already exists when the
                // handler is told.
                modelFromBaseUtil.updateIntegrolProductModelToDataBase(integrolProductModel);
                activityHandle.httpRequestSuccess(requestMessage, requestType, this);
            }
        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType, this);
        }
    }
}
