/*
 * Submits user feedback. sendAdviceContent posts the current user id and the text to the feedback
 * save interface and shows a progress dialog. On success the activity handle is told first, and
 * then the result goes to the base class.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.profile;

import android.content.Context;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import org.apache.http.message.BasicNameValuePair;

public class SendAdviceAction extends MBoxBaseAction{

	public SendAdviceAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_SEND_ADVICE;
	}
	
	/**
	 * Clearing first keeps parameters from an earlier request on this action out of the body. The
	 * last two arguments ask for a progress dialog with the given text.
	 */
	public void sendAdviceContent(String adviceContent){
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
		basicNameValuePairs.add(new BasicNameValuePair("content", adviceContent));
		
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/feedback/save"), BaseAction.HttpRequestType.POST, true, "\u6b63\u5728\u63d0\u4ea4");
	}
	
	@Override
	public void httpRequestSuccess(String result, BaseAction mAction) {
		// With no activity handle, neither the handle nor the base class is told about the result.
		if(activityHandle != null){
			activityHandle.httpRequestSuccess(requestMessage, requestType, mAction);
			super.httpRequestSuccess(result, mAction);
		}
	}
	
	

}
