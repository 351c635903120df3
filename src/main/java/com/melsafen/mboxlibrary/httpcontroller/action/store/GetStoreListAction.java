/*
 * Fetches the full store list in one GET request with a progress dialog. It maps the whole
 * response body to a store list model with Gson and tells the activity handle of success. The
 * model is then exposed through getBaseModel.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.store;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.store.StoreListModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

public class GetStoreListAction extends MBoxBaseAction {
	
	private StoreListModel storeListModel;

	public GetStoreListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_STORE_LIST;
	}
	
	public void sendGetStoreListRequest(){
		sendhttpRequest(null, getFullHostUrlWithInterface("/store/storeList"), BaseAction.HttpRequestType.GET, true, R.string.dailog_is_getting_store_list);
	}

	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		Gson gson = new Gson();
		// Unlike the store detail action, this model is kept in memory only and is not written to
		// the database.
		storeListModel = gson.fromJson(result, StoreListModel.class);
		activityHandle.httpRequestSuccess(requestMessage, requestType, this);
	}

	@Override
	public BaseModel getBaseModel() {
		return storeListModel;
	}
	
	

}
