/*
 * Fetches the about-us information with a GET to /about/info on the full host URL and turns the
 * reply into an AboutUsModel. The constructor fixes requestType, so every callback to the
 * ActivityHandle carries TYPE_ABOUT_INFO. A reply with no JSON object under "data", or text that
 * is not valid JSON, is reported as an error. Otherwise the model is written to the database
 * together with the host URL, and success is reported after that.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.about;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.about.AboutUsModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAboutUsInfoAction extends MBoxBaseAction{
	private AboutUsModel aboutUsModel;	
	public GetAboutUsInfoAction(ActivityHandle handle, Context context) {
		super(handle, context);
		requestType = MBoxLibraryConstants.TYPE_ABOUT_INFO;
	}
	public void sendGetAboutUsInfoReqeust(){
		sendhttpRequest(null, getFullHostUrlWithInterface("/about/info") , BaseAction.HttpRequestType.GET, true, R.string.toast_is_getting_about_us);
	}
	@Override
	public void parseJSONString(String result) {
		super.parseJSONString(result);
		MLogUtil.e("about_us", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject  data = jsonObject.optJSONObject("data");
			// optJSONObject returns null when "data" is absent or is not an object, so a reply
			// like {"data":[]} also takes this error path.
			if(data == null){
				activityHandle.httpRequestError(requestMessage, requestType, this);
			}else{
				Gson gson = new Gson();
				aboutUsModel = gson.fromJson(data.toString(), AboutUsModel.class);
				modelFromBaseUtil.updateAboutUsInfoModelToDataBase(aboutUsModel , getFullHostUrl());
				activityHandle.httpRequestSuccess(requestMessage, requestType, this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}
}
