/*
 * Loads one store's details by id and saves them locally. The id goes into the URL path. The
 * response's data object is mapped to a store model with Gson and written to the database. The
 * activity handle hears of success only after that write, and a missing data object or malformed
 * JSON is reported as an error instead.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.store;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreInfoAction extends MBoxBaseAction {
	private StoreInfoModel storeInfoModel;

	public GetStoreInfoAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_STORE_INFO;
	}

	public void sendGetStoreInfoRequest(int storeId) {
		// %d formats the id in decimal, so id 42 gives /store/detail/42. No query parameters are
		// sent.
		String finalUrl = String.format("/store/detail/%d", storeId);
		sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, true, R.string.toast_is_getting_store_info);
	}

	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		MLogUtil.e("store_info", result);
		JSONObject data;
		try {
			JSONObject json = new JSONObject(result);
			data = json.optJSONObject("data");
			// optJSONObject returns null both when data is absent and when it is not an object, so
			// both cases count as an error.
			if (data == null) {
				activityHandle.httpRequestError(requestMessage, requestType, this);
			} else {
				Gson gson = new Gson();
				storeInfoModel = gson.fromJson(data.toString(), StoreInfoModel.class);
				modelFromBaseUtil.updateStoreInfoModelToDataBase(storeInfoModel);
				activityHandle.httpRequestSuccess(requestMessage, requestType, this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}
}
