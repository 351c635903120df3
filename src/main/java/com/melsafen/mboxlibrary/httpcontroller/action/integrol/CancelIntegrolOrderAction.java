/*
 * Asks the server to cancel one points-exchange order, sending the user id as a parameter and the
 * order id in the path, with a message resource shown for the request. The response body is only
 * logged, and every response that reaches parseJSONString is reported as success.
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

/***
 * 客户取消积分兑换订单
 */
public class CancelIntegrolOrderAction extends MBoxBaseAction {
    public CancelIntegrolOrderAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_INTEGORL_CANCEL_ORDER;
    }

    public void sendOrderCancelRequest(int orderId) {
        // The shared parameter list is cleared first so values from an earlier request on this
        // action are not sent again.
        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
        String f = "/convertrecord/cancel/%d";
        // For order 42 the path becomes "/convertrecord/cancel/42".
        String finalUrl = String.format(f, orderId);
        sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, true, R.string.dialog_send_order_cancel);
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);

        MLogUtil.e("cancel_order", util_jsonString);
        activityHandle.httpRequestSuccess(requestMessage, requestType, this);
    }
}
