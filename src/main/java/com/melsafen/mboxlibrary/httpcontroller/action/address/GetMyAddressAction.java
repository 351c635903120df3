/*
 * Requests the addresses of the user from getUserId with a GET to /address/search. The whole reply
 * is mapped into an AddressListModel, its data list is written to the database, and then success
 * is reported under the request type fixed in the constructor.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.address;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.address.AddressListModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.apache.http.message.BasicNameValuePair;

public class GetMyAddressAction extends MBoxBaseAction {

	private AddressListModel addressListModel;	
	public GetMyAddressAction(ActivityHandle handle, Context context) {
		super(handle, context);
		requestType = MBoxLibraryConstants.TYPE_GET_MY_ADDRESS;
	}

	public void sendGetMyAddressRequest(){
		// The list is cleared first because it is shared by the action and may still hold pairs
		// from an earlier request.
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/address/search") , BaseAction.HttpRequestType.GET, true, R.string.dailog_get_address_info);
	}
	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		MLogUtil.e("my_address", result);
		Gson gson = new Gson();
		addressListModel = gson.fromJson(result, AddressListModel.class);
		
		// Only the data list is stored, not the wrapper model around it.
		modelFromBaseUtil.updateAddressAreaModelToDataBase(addressListModel.getData());
		
		activityHandle.httpRequestSuccess(requestMessage, requestType, this);
	}	
}
