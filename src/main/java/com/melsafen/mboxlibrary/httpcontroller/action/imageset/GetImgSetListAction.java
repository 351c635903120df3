/*
 * Fetches one image set by ID and keeps the reply's "data" object as an ImgSetListModel, which
 * callers read through getBaseModel after the success callback. Unlike the coupon actions, this
 * action writes nothing to storage, so the model exists only on this action instance.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.imageset;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.imageset.ImgSetListModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得图片集列表
 * 
 */
public class GetImgSetListAction extends MBoxBaseAction {

	private ImgSetListModel imgSetListModel;

	public GetImgSetListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_IMG_SET_LIST;
	}

	/**
	 * 获得图片集列表
	 * 
	 * @param imageSetId
	 *            图片集ID
	 */
	public void sendGetImgSetListRequest(int imageSetId) {
		// The ID is placed in the path, so set 7 requests "/atlasimage/7"; a dialog is shown while
		// the request runs.
		String finalUrl = String.format("/atlasimage/%d", imageSetId);
		sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, true,
				R.string.toast_is_getting_imgset_list);
	}

	@Override
	public void parseJSONString(String response) {
		super.parseJSONString(response);
		MLogUtil.e("imageset_list", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject data = jsonObject.optJSONObject("data");

			// A reply without a "data" object counts as failure and leaves any earlier model in
			// place.
			if (data == null) {
				activityHandle.httpRequestError(requestMessage, requestType, this);
			} else {
				Gson gson = new Gson();
				imgSetListModel = gson.fromJson(data.toString(), ImgSetListModel.class);
				activityHandle.httpRequestSuccess(requestMessage, requestType, this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	@Override
	public BaseModel getBaseModel() {
		// Null before the first reply that carries "data".
		return imgSetListModel;
	}
}
