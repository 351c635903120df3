/*
 * Loads province and region lists from the root URL rather than the full host URL. Each send
 * method sets requestType itself, so the type reported to the ActivityHandle is the one from the
 * latest request sent. Every reply is mapped whole into an AreaListModel, success is always
 * reported, and getBaseModel hands that model to the caller.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.address;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.address.AreaListModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import org.apache.http.message.BasicNameValuePair;

public class GetAreaListAction extends MBoxBaseAction {

	private AreaListModel areaListModel;

	public GetAreaListAction(ActivityHandle handle, Context context) {
		super(handle, context);
	}

	public void sendGetProvinceRequest() {
		requestType = MBoxLibraryConstants.TYPE_AREA_CHOOSE_PROVINCE;
		// The province lookup takes no parameters, so null is passed instead of the pair list.
		sendhttpRequest(null,
				getRootUrlWithInterface("/area/province"),
				BaseAction.HttpRequestType.GET, true, R.string.dailog_get_address_info);
	}

	public void sendGetRegionRequest(String parentCode) {
		requestType = MBoxLibraryConstants.TYPE_AREA_CHOOSE_REGION;
		// The pair list is shared by the action, so it is cleared first to keep pairs from an
		// earlier call out of this request.
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("parentCode", parentCode));
		sendhttpRequest(basicNameValuePairs,
				getRootUrlWithInterface("/area/region"),
				BaseAction.HttpRequestType.GET, true, R.string.dailog_get_address_info);
	}

	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);

		Gson gson = new Gson();
		areaListModel = gson.fromJson(result, AreaListModel.class);

		activityHandle.httpRequestSuccess(requestMessage, requestType,
				this);
	}

	@Override
	public BaseModel getBaseModel() {
		return areaListModel;
	}

}
