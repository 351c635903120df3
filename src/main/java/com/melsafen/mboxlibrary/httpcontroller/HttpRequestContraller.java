/*
 * Sends GET and POST requests through one shared xUtils HttpUtils and turns each outcome into a
 * call on an HttpHandle. Both send methods are asynchronous. A transport failure goes to
 * httpRequestFailed, while a received body goes to processReceve. processReceve parses the body as
 * JSON and picks success or error from its boolean success field, passing the MBoxBaseAction along
 * so the handler can tell requests apart.
 */
package com.melsafen.mboxlibrary.httpcontroller;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixritia.mylibrary.http.HttpHandle;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestContraller {
	
	 private static final String PARAMS_SUCCESS = "success";
	 private static final String PARAMS_DATA = "data";
	
	  private static HttpUtils httpUtils = null;
	  /**
	   * Created on first use and then reused for every later request.
	   */
	  private static HttpUtils getHttpUtils(){  
		  if(httpUtils == null){
			  httpUtils = new HttpUtils();
		  }
	      return httpUtils;  
	  } 
	   /**********************   get请求    **************************/
	   public static void get(final String url, RequestParams params ,HttpHandle handle,MBoxBaseAction action) { 
		  // These final copies let the anonymous callback reach the handle and action when the
		  // response arrives.
		  final HttpHandle finalHandle = handle;
		  final MBoxBaseAction finalAction = action;
		  getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
		  		params,
		           new RequestCallBack<String>(){

		  			@Override
		  			public void onStart() {
		  				 
		  			}

		  			@Override
		  			public void onLoading(long total, long current,
		  					boolean isUploading) {
		  				
		  			}

		  			@Override
		  			public void onSuccess(ResponseInfo<String> responseInfo) {
		  				processReceve(responseInfo.result,finalHandle,finalAction); 
		  			}

		  			@Override
		  			public void onFailure(HttpException error, String msg) {
		  				// The exception and message are not passed on; the handle learns only that
		  				// the request failed.
		  				finalHandle.httpRequestFailed(); 
		  			}
		       
		   }); 
	 }
	 
	   /**********************   post请求    **************************/
	   public static void post(String url,RequestParams params,HttpHandle handle,MBoxBaseAction action) { 
		   final HttpHandle finalHandle = handle;
		   final MBoxBaseAction finalAction = action;
		   
		   getHttpUtils().send(HttpRequest.HttpMethod.POST, url,
		  		params,
		           new RequestCallBack<String>(){

		  			@Override
		  			public void onStart() {
		  				 
		  			}

		  			@Override
		  			public void onLoading(long total, long current,
		  					boolean isUploading) {
		  				
		  			}

		  			@Override
		  			public void onSuccess(ResponseInfo<String> responseInfo) {
		  				processReceve(responseInfo.result,finalHandle,finalAction); 
		  			}

		  			@Override
		  			public void onFailure(HttpException error, String msg) {
		  				finalHandle.httpRequestFailed(); 
		  			}
		       
		   }); 
	 }

	public static void processReceve(String resultString,HttpHandle handler,MBoxBaseAction action){
		 
		MLogUtil.e("TAG_HTTP", resultString);
		JSONObject jsonObject = null;
		String errorMessage = "";
		int errorCode = -1;
		try {
			jsonObject = new JSONObject(resultString);
			// A missing or non-boolean success field reads as false, so such a body is treated as
			// a failed result.
			String success = jsonObject.optBoolean(PARAMS_SUCCESS) + "";
			if (Boolean.valueOf(success) == false) {
				if(action.getRequestType() == MBoxLibraryConstants.TYPE_GET_SHOP_INFO){
					// this request type is passed on as success even when the server reports failure
					handler.httpRequestSuccess(jsonObject.toString(),action);
				 }else{
					 // For a body like {"success":false,"data":{"errormsg":"x","errorcode":3}}
					 // this yields httpRequestError("x", 3, action); without a data object the
					 // message stays empty and the code stays -1.
					 JSONObject errorObj = jsonObject.optJSONObject(PARAMS_DATA);
					 if (errorObj != null) {
						 errorMessage = errorObj.optString("errormsg");
						 errorCode = errorObj.optInt("errorcode");
					 }
					 handler.httpRequestError(errorMessage,errorCode,action);
				 }
				 return;
			}
			handler.httpRequestSuccess(jsonObject.toString(),action);
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			handler.httpRequestError(errorMessage,errorCode,action);
		}
		 
	}
}
