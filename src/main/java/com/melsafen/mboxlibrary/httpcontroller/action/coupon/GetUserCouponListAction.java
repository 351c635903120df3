/*
 * Loads the current user's coupons filtered by a status value. It can fetch them page by page, or
 * fetch them in one request without page numbers in the path through
 * sendGetSelectCouponListRequest. Refreshes, with or without a dialog, reset to the first page,
 * and sendLoadMoreRequest asks for the next page with the remembered status and no dialog. Each
 * send writes status and request parameters into inherited fields. parseJSONString later turns the
 * reply's "data" into a CouponListModel, hands it to storage, sets hasMore and exposes the model
 * through getBaseModel.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.coupon;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.ixritia.mylibrary.constantsdata.MyLibraryConstants;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.coupon.CouponListModel;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得优惠券列表的请求
 * 
 */
public class GetUserCouponListAction extends MBoxBaseAction {

	private CouponListModel couponListModel;

	public GetUserCouponListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_MY_COUPON_LIST;
	}

	/**
	 * 发送获得优惠券列表请求
	 * 
	 * @param pageNum
	 * @param isShowDialog
	 * @param status
	 */
	private void sendGetCouponListRequest(int pageNum, boolean isShowDialog, int status) {
		this.pageNum = pageNum;
		this.status = status;
		// The shared parameter list is cleared first so pairs from an earlier send of this action
		// are not sent again.
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair("status", String.valueOf(status)));
		// Page number and size go in the path while userId and status go as parameters, so page 2
		// with size 10 requests "/couponno/getCouponNo/2/10".
		String finalUrl = String.format("/couponno/getCouponNo/%d/%d", pageNum, pageSize);
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET,
				isShowDialog, R.string.dialog_get_coupon_list);
	}

	/**
	 * 发送获得选择优惠券列表的请求
	 * 
	 * @param status
	 */
	public void sendGetSelectCouponListRequest(int status) {
		// status is recorded so the reply is later stored under it, but only userId is sent, and
		// the path carries no page numbers.
		this.status = status;
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/couponno/getCouponNo"), BaseAction.HttpRequestType.GET, true,
		        R.string.dialog_get_coupon_list);
	}

	/**
	 * 发送有dialog的刷新请求
	 * 
	 * @param status
	 *            可用或者不可用
	 */
	public void sendRefreshRequestWithDailog(int status) {
		sendRefreshRequest(status, true);
	}

	/**
	 * 发送没有dialog的刷新请求
	 * 
	 * @param status
	 *            可用或者不可用
	 */
	public void sendRefreshRequestWithNoDailog(int status) {
		sendRefreshRequest(status, false);
	}

	/**
	 * 刷新
	 * 
	 * @param status
	 *            可用或者不可用
	 */
	private void sendRefreshRequest(int status, boolean isShowDialog) {
		isLoadData = false;
		pageNum = MyLibraryConstants.COMM_FIRST_PAGE_NUM;
		// A later load-more continues from the pageNum and status this leaves behind.
		sendGetCouponListRequest(pageNum, isShowDialog, status);
	}

	/**
	 * 发送加载更多的请求
	 * 
	 */
	public void sendLoadMoreRequest() {
		isLoadData = true;
		pageNum++;
		// Load-more never shows a dialog and reuses the status from the last send.
		sendGetCouponListRequest(pageNum, false, status);
	}

	@Override
	public void parseJSONString(String response) {
		super.parseJSONString(response);
		MLogUtil.e("coupon_list", response + "status=" + status);
		try {
			JSONObject result = new JSONObject(response);
			if (result == null) {
				activityHandle.httpRequestError(requestMessage, requestType, this);
			} else {
				JSONObject data = result.optJSONObject("data");
				if (data == null) {
					activityHandle.httpRequestError(requestMessage, requestType, this);
					return;
				}
				Gson gson = new Gson();
				couponListModel = gson.fromJson(data.toString(), CouponListModel.class);

				updateModelDataBase(couponListModel);
				activityHandle.httpRequestSuccess(requestMessage, requestType, this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param couponListModel
	 */
	private void updateModelDataBase(CouponListModel couponListModel) {
		List<CouponModel> couponModels = couponListModel.getResult();
		// Same full-page rule as the store list: with pageSize 10, fewer than ten results or a
		// missing list clear hasMore.
		if (couponModels != null && couponModels.size() != 0 && couponModels.size() >= pageSize) {
			hasMore = true;
		} else {
			hasMore = false;
		}

		// The list is handed over together with isLoadData, the user ID and the status of the
		// request that produced it.
		modelFromBaseUtil.updateUserCouponModelToDataBase(couponModels, isLoadData, getUserId(), status);
	}

	@Override
	public BaseModel getBaseModel() {
		// Null until a reply has been parsed; a later reply without "data" leaves the previous
		// model in place.
		return couponListModel;
	}
}
