/*
 * Stand-in for the Alipay mobile payment SDK's entry point (com.alipay.sdk.app.PayTask), a billing
 * service that no registry serves. It reaches no payment service and always answers unpaid:
 * resultStatus 6001 (the user cancelled). Written from the app's caller (zhifubao.PayUtil).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers "resultStatus={…};memo={…};result={…}" for the signed order string. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
