/*
 * Loads a store's coupons page by page: sendRefreshRequest starts again from the first page for a
 * given store, and sendLoadMoreRequest asks for the next page of that same store. Both go through
 * one private sender that records storeId and pageNum, and parseJSONString and updateModelDataBase
 * read those values when the reply arrives. The reply's "data" object becomes a CouponListModel,
 * its list is passed to storage with the store ID, and hasMore is set from the page size.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.coupon;

import android.content.Context;

import com.google.gson.Gson;
import com.ixritia.mylibrary.constantsdata.MyLibraryConstants;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.coupon.CouponListModel;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得优惠券列表的请求
 * 
 */
public class GetStoreCouponListAction extends MBoxBaseAction {

	private CouponListModel couponListModel;
	/**
	 * Kept from the last send so load-more calls, which take no arguments, query the same store.
	 */
	private int storeId;

	public GetStoreCouponListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_STORE_COUPON_LIST;
	}

	/**
	 * 发送获得优惠券列表请求
	 * 
	 * @param storeId
	 * @param pageNum
	 * @param pageSize
	 */
	private void sendGetCouponListRequest(int storeId, int pageNum, int pageSize) {
		this.storeId = storeId;
		this.pageNum = pageNum;
		String finalUrl = String.format("/couponProduct/getCouponNoByStore/%d/%d/%d", storeId, pageNum, pageSize);
		sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, false, "");
	}

	/**
	 * 发送刷新优惠券列表的请求
	 * 
	 * @param storeId
	 */
	public void sendRefreshRequest(int storeId) {
		// isLoadData is false here and true in sendLoadMoreRequest, and it reaches
		// updateStoreCouponModelToDataBase along with the reply.
		isLoadData = false;
		pageNum = MyLibraryConstants.COMM_FIRST_PAGE_NUM;
		sendGetCouponListRequest(storeId, pageNum, pageSize);
	}

	/**
	 * 发送加载更多的请求
	 * 
	 */
	public void sendLoadMoreRequest() {
		isLoadData = true;
		// pageNum is raised before sending, so the first load-more after a refresh asks for the
		// page after COMM_FIRST_PAGE_NUM.
		pageNum++;
		sendGetCouponListRequest(storeId, pageNum, pageSize);
	}

	@Override
	public void parseJSONString(String response) {
		super.parseJSONString(response);
		MLogUtil.e("shop_coupon_list", response);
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
		// hasMore is set only for a full page: with a pageSize of 10, ten results mean more may
		// follow, while seven results, none or a missing list end paging.
		if (couponModels != null && couponModels.size() != 0 && couponModels.size() >= pageSize) {
			hasMore = true;
		} else {
			hasMore = false;
		}

		modelFromBaseUtil.updateStoreCouponModelToDataBase(couponModels, isLoadData, storeId);
	}

}
