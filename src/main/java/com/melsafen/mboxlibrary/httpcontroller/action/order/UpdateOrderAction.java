/*
 * Records a payment trade number against an order on the server, sending userId, tradeNo and
 * orderNum behind a progress dialog. The response body is only logged, and success is reported to
 * the ActivityHandle whatever the body contains. No model or status is taken from it.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.order;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;

public class UpdateOrderAction extends MBoxBaseAction {

	private static final String KEY_TRADENO = "tradeNo";

	private static final String KEY_ORDER_NO = "orderNum";

	public UpdateOrderAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_UPDATE_ORDER;
	}

	public void sendUpdateProductOrderStatusRequest(String alipayTradeNo,
			String orderNo) {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair(KEY_TRADENO,
				alipayTradeNo));
		basicNameValuePairs.add(new BasicNameValuePair(KEY_ORDER_NO, orderNo));

		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/order/updatetradeno"),
				BaseAction.HttpRequestType.GET, true, R.string.dialog_update_order_status);
	}

	@Override
	public void parseJSONString(String jsonStr) {
		super.parseJSONString(jsonStr);
		MLogUtil.e("update_pay_status", jsonStr);
		// Nothing in jsonStr is read here; the log call above is its only use.
		activityHandle.httpRequestSuccess(requestMessage, requestType, this);
	}

}
