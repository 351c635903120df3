/*
 * Sends address changes for the user from getUserId: add, update, delete and set-default, each as
 * a GET carrying name-value pairs. Add and update share sendRequest and the TYPE_ADDRESS_UPDATE
 * type, while delete and set-default each set their own type. The reply body is not read;
 * parseJSONString only reports success with whichever requestType the latest send set.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.address;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import org.apache.http.message.BasicNameValuePair;

public class UpdateAddressAction extends MBoxBaseAction {

	public UpdateAddressAction(ActivityHandle handle, Context context) {
		super(handle, context);
	}

	/**
	 * id 0 adds a new address, any other id updates that address
	 * */
	private void sendRequest(int id, String address, String contact,
			String phone, String postCode, String area, int isDefault) {
		requestType = MBoxLibraryConstants.TYPE_ADDRESS_UPDATE;
		// The list is cleared first because the pair list is shared, and a previous delete or
		// set-default call may have left its pairs in it.
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("id", String.valueOf(id)));
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair("address", address));
		basicNameValuePairs.add(new BasicNameValuePair("contact", contact));
		basicNameValuePairs.add(new BasicNameValuePair("phone", phone));
		// Both public callers pass null for postCode, so this pair always carries a null value.
		basicNameValuePairs.add(new BasicNameValuePair("postCode", postCode));
		basicNameValuePairs.add(new BasicNameValuePair("area", area));
		basicNameValuePairs.add(new BasicNameValuePair("isDefault", String.valueOf(isDefault)));
		
		sendhttpRequest(basicNameValuePairs,getFullHostUrlWithInterface("/address/saveOrUpdate"),
				BaseAction.HttpRequestType.GET, true, R.string.dailog_send_address_info);
	}


	public void sendAddAddressRequest(String address, String contact,
			String phone, String area, boolean isDefault) {
		//isDefault ： 1是默认地址，0不是默认地址
		
		if(isDefault){
			sendRequest(0, address, contact, phone, null, area, 1);		
		}else{
			sendRequest(0, address, contact, phone, null, area, 0);
		}
	}

	public void sendUpdateAddressRequest(int id, String address, String contact,
			String phone, String area, boolean isDefault ) {
		//isDefault ： 1是默认地址，0不是默认地址
		if(isDefault){
			// Example: updating address 12 with isDefault false sends id 12 and isDefault 0.
			sendRequest(id, address, contact, phone, null, area, 1);	
		}else{
			sendRequest(id, address, contact, phone, null, area, 0);
		}	
	}
	
	public void sendDeleteAddressRequest(int id) {
		// A separate type lets the handler tell a finished delete apart from an add or update,
		// because all of them share one parseJSONString.
		requestType = MBoxLibraryConstants.TYPE_DELETE_ADDRESS;
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("id", String.valueOf(id)));
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		
		sendhttpRequest(basicNameValuePairs,getFullHostUrlWithInterface("/address/delete"), 
				BaseAction.HttpRequestType.GET, true, R.string.dailog_delete_address);		
	}
	
	public void sendSetDefaultRequest(int id) {
		requestType = MBoxLibraryConstants.TYPE_ADDRESS_SET_DEFAULT;
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("id", String.valueOf(id)));
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/address/updatedefault"), 
				BaseAction.HttpRequestType.GET, true, R.string.dailog_set_address_default);		
	}
	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		activityHandle.httpRequestSuccess(requestMessage, requestType,
				this);
	}
}
