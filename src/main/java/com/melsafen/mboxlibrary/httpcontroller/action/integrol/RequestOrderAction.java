/*
 * Submits an order for a product to a delivery address. The product and address ids go in the
 * request path, and the current user id is sent as the userId parameter while a progress dialog is
 * shown. The response body is not inspected here; after the base parsing runs, success is reported
 * to the activity handle.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.integrol;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;

public class RequestOrderAction extends MBoxBaseAction {

    public RequestOrderAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_INTEGORL_ORDING_PRODUCT;
    }

    public void sendIntegorlOrderRequest(int productId, int addressId) {
        String finalUrl = String.format("/convertrecord/submit/%d/%d",
                productId, addressId);
        // basicNameValuePairs is an inherited list reused between calls, so it is cleared to drop
        // parameters left from an earlier request.
        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("userId", String
                .valueOf(getUserId())));
        sendhttpRequest(basicNameValuePairs,
                getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET,
                true, R.string.dialog_ording_product);
    }

    @Override
    public void parseJSONString(String jsonStr) {
        super.parseJSONString(jsonStr);
        MLogUtil.e("order_integorl", jsonStr);
        activityHandle.httpRequestSuccess(requestMessage, requestType, this);
    }
}
