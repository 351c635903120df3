/*
 * Fetches the list of payment types with a GET that passes a message resource, maps the whole
 * response body to a PayConfigListModel, and stores the model's data list in the database. It
 * overrides httpRequestSuccess to route the raw response straight into parseJSONString, which
 * reports success to the activity handle once storage is done.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.initConfig;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.payconfig.PayConfigListModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

public class InitAppPayConfigAction extends MBoxBaseAction {

    private PayConfigListModel payConfigListModel;

    public InitAppPayConfigAction(ActivityHandle activityHandle,
                                  Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_GET_PAY_CONFIG;
    }

    public void sendGetPayConfigRequest() {
        // Passes true and a string resource, the slot the history actions fill from hasDialog and
        // their message.
        sendhttpRequest(null, getFullHostUrlWithInterface("/shoppingcart/paypaltype"), BaseAction.HttpRequestType.GET, true, R.string.toast_get_pay_config);
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        MLogUtil.e("pay_config", util_jsonString);
        Gson gson = new Gson();
        // The whole body is mapped rather than an unwrapped "data" object; getData then supplies
        // the list that is stored.
        payConfigListModel = gson.fromJson(util_jsonString, PayConfigListModel.class);
        modelFromBaseUtil.updatePayConfigModelToDataBase(payConfigListModel.getData());
        activityHandle.httpRequestSuccess(requestMessage, requestType, this);
    }

    @Override
    public void httpRequestSuccess(String response, BaseAction request) {
        parseJSONString(response);
    }
}
