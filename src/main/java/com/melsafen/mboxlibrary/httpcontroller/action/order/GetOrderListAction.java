/*
 * Fetches the current user's order list for one order status and writes the items to the local
 * database. sendGetOrderListRequest records the status and clears isLoadData before it sends.
 * After Gson parses the response, updateDataBase reads both fields, so they link each response to
 * the request that produced it. The two public methods differ only in whether a progress dialog is
 * shown.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.order;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.order.OrderListModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;

public class GetOrderListAction extends MBoxBaseAction {

	private OrderListModel orderListModel;

	public GetOrderListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_ORDER_LIST;

	}

	private void sendGetOrderListRequest(int orderStatus,boolean hasDailog) {
		// Stored in a field because the response handler has no other way to know which status the
		// returned rows belong to.
		this.status = orderStatus;
		isLoadData = false;
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String
				.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair("status", String
				.valueOf(orderStatus)));
		sendhttpRequest(basicNameValuePairs,
				getFullHostUrlWithInterface("/order/orderlist"),
				BaseAction.HttpRequestType.GET, hasDailog,
				R.string.toast_is_getting_order_list);

	}

	public void sendGetOrderListRefreshRequestWithDailog(int orderStatus) {
		sendGetOrderListRequest(orderStatus, true);
	}

	public void sendGetOrderListRefreshRequestWithOutDailog(int orderStatus) {
		sendGetOrderListRequest(orderStatus, false);
	}

	@Override
	public void parseJSONString(String jsonStr) {
		super.parseJSONString(jsonStr);
		MLogUtil.e("order_list", jsonStr);
		Gson gson = new Gson();
		orderListModel = gson.fromJson(jsonStr, OrderListModel.class);
		updateDataBase(orderListModel);
		activityHandle.httpRequestSuccess(requestMessage, requestType, this);
	}

	public void updateDataBase(OrderListModel orderListModel) {
		// Gson yields null for empty input; this check then skips the database write, while
		// success is still reported afterwards.
		if (orderListModel != null) {
			modelFromBaseUtil.updateOrderListItemModelsToDataBase(orderListModel
					.getData(), isLoadData, getUserId(), status);
		}
	}

}
