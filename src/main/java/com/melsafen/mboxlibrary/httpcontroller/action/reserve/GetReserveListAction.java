/*
 * Fetches the user's reservation list page by page for a given status. A refresh goes back to the
 * first page and marks the result as replacing stored data. Load-more reuses the last status and
 * moves to the next page. Both send the same GET request. The parsed response sets hasMore and is
 * written to the database with the replace-or-append flag, and only then is the activity handle
 * notified.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.reserve;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.ixritia.mylibrary.constantsdata.MyLibraryConstants;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.reserve.ReserveListItemModel;
import com.melsafen.mboxlibrary.model.reserve.ReserveListModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetReserveListAction extends MBoxBaseAction {
	
	private ReserveListModel reserveListModel;

	public GetReserveListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_RESERVE_LIST;
	}
	
	/**
	 * Storing status and page number in fields lets sendLoadMoreRequest continue with the same
	 * filter without taking arguments.
	 */
	private void sendGetReserveListRequest(int pageNum,int status,boolean hasDailog){
		this.status = status;
		this.pageNum = pageNum;
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair("status", String.valueOf(status)));
		basicNameValuePairs.add(new BasicNameValuePair("pageNo", String.valueOf(pageNum)));
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/appointment/allBookings"), BaseAction.HttpRequestType.GET, hasDailog, R.string.toast_is_getting_reserve_list);
		
	}
	
	public void sendRefreshRequestWithDailog(int status){
		sendRefreshRequest(true, status);
	}
	
	public void sendRefreshRequestWithOutDailog(int status){
		sendRefreshRequest(false, status);
	}
	
	private void sendRefreshRequest(boolean hasDailog,int status){
		// false means the stored list for this status is replaced rather than appended to.
		isLoadData = false;
		pageNum = MyLibraryConstants.COMM_FIRST_PAGE_NUM;
		sendGetReserveListRequest(pageNum, status, hasDailog);
	}
	
	/**
	 * Call this only after a refresh, since it reuses the status and page number that call stored.
	 * Load-more never shows a dialog.
	 */
	public void sendLoadMoreRequest(){
		isLoadData = true;
		pageNum++;
		sendGetReserveListRequest(pageNum, status, false);
	}
	
	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		MLogUtil.e("reserve_list", result);
		Gson gson = new Gson();
		reserveListModel = gson.fromJson(result, ReserveListModel.class);
		updateModelToDataBase(reserveListModel);
		activityHandle.httpRequestSuccess(requestMessage, requestType, this);
	}
	
	private void updateModelToDataBase(ReserveListModel reserveListModel) {
		List<ReserveListItemModel> reserveListItemModels = reserveListModel.getData();
		// A short page marks the end: if pageSize were 10, seven items set hasMore false and ten
		// items set it true. Null or empty data also ends paging.
		if (reserveListItemModels == null || reserveListItemModels.size() == 0 || (reserveListItemModels.size() < pageSize)) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		// isLoadData and status tell the database step whether to append this page or replace the
		// list for that status.
		modelFromBaseUtil.updateReserveListItemModesToDataBase(reserveListItemModels, isLoadData, getUserId(), status);
	}

}
