/*
 * Base class for the library's server actions. It holds the relative endpoint paths and key names,
 * builds full URLs from the root address kept by MBoxAppcontent, and sends requests.
 * sendhttpRequest converts name-value pairs into xUtils RequestParams, optionally shows a waiting
 * dialog, and hands the request to HttpRequestContraller with this object as both the response
 * handle and the action. The outcome therefore comes back to this same instance, after
 * processReceve has used its getRequestType to decide how to route it.
 */
package com.melsafen.mboxlibrary.httpcontroller;

import android.content.Context;

import com.google.common.collect.Lists;
import com.lidroid.xutils.http.RequestParams;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.user.UserModel;
import com.melsafen.mboxlibrary.util.ModelFromBaseUtil;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class MBoxBaseAction extends BaseAction{
	
	/**
	 * Paths with %s or %d placeholders need their values filled in, in the order shown, before
	 * they are appended to a root URL. For example, INTERFACE_SOTRE_INFO with 12 becomes
	 * "/store/detail/12".
	 */
	protected static final String INTERFACE_USER_MOBILE_REGIST = "/user/mobileregist/%s/%s/%s/%s";
	protected static final String INTERFACE_USER_EMAIL_REGIST = "/user/regist";
	protected static final String INTERFACE_USER_LOGIN = "/user/login";
	protected static final String INTERFACE_GET_MOBILE_CODE = "/user/getcode/%s/%d";
	protected static final String INTERFACE_CHECK_MOBILE_CODE = "/user/checkcode/%s/%s";
	protected static final String INTERFACE_FIND_PASSWORD_BY_MOBILE = "/user/findmobilepwd/%s/%s/%s";
	protected static final String INTERFACE_FIND_PASSWORD_BY_EMAIL = "/user/findpwd";
	
	protected static final String INTERFACE_SOTRE_LIST = "/store/storeList";
	protected static final String INTERFACE_SOTRE_INFO ="/store/detail/%d" ;
	protected static final String INTERFACE_IMGSET_LIST = "/atlasimage/%d" ;
	protected static final String INTERFACE_ABOUT_US = "/about/info";
	protected static final String INTERFACE_GET_RULE = "/about/userAgreement";

	
	/**
	 * Takes five integer values, in the order of its five %d placeholders.
	 */
	protected static final String INTERFACE_PRODUCT_LIST = "/product/sort/%d/%d/%d/%d/%d";
	protected static final String INTERFACE_PRODUCT_INFO = "/product/detail/%d" ;
	protected static final String INTERFACE_PRODUCT_TYPE = "/product/types/%d";
	/**
	 * Unlike the other paths, this one ends with a slash, so whatever is appended follows it
	 * directly.
	 */
	protected static final String INTERFACE_GET_SHOP_INFO = "/product/shop/";
	protected static final String INTERFACE_SENT_ADVICE = "/feedback/save";
	
	protected static final String INTERFACE_MEMBERCARD_CONFIG = "/membershipCard/membershipConfig";
	protected static final String INTERFACE_MEMBERCARD_INFO = "/membershipCard/card";
	protected static final String INTERFACE_MEMBERCARD_HISTORY = "/membershipCard/scoreHistory";
	protected static final String INTERFACE_RECEIVE_MEMBERCARD = "/membershipCard/receiveCard";
	
	
	protected static final String INTERFACE_INTEGROL_PRODUCT_lIST = "/convertproduct/list/%d/%d";
	protected static final String INTERFACE_INTEGROL_PRODUCT_DETAIL = "/convertproduct/info/%d" ;
	protected static final String INTERFACE_INTEGROL_PRODUCT_ORDER = "/convertrecord/submit/%d/%d" ;
	protected static final String INTERFACE_INTEGROL_ORDER_CONTENT = "/convertrecord/info/%d" ;
	protected static final String INTERFACE_INTEGROL_ORDER_CANCEL = "/convertrecord/cancel/%d" ;
	protected static final String INTERFACE_INTEGROL_CHANGE_HISTORY = "/convertrecord/list/%d/%d/%d";
	
	protected static final String INTERFACE_GET_PROVINCE = "/area/province";
	protected static final String INTERFACE_GET_REGION = "/area/region";
	protected static final String INTERFACE_GET_MY_ADDRESS = "/address/search";
	protected static final String INTERFACE_ORDER_LIST = "/order/orderlist";
	protected static final String INTERFACE_DELETE_ADDRESS = "/address/delete";
	protected static final String INTERFACE_UPDATE_ADDRESS = "/address/saveOrUpdate";
	protected static final String INTERFACE_ADD_PRODUCT_CART = "/shoppingcart/save" ;
	protected static final String INTERFACE_CART_LIST ="/shoppingcart/list";
	protected static final String INTERFACE_UPDATE_CART_LIST ="/shoppingcart/update";
	protected static final String INTERFACE_FREIGHT_CONFIG = "/orderexpress/freightNew";
	protected static final String INTERFACE_PAY_TYPE = "/shoppingcart/paypaltype";
	protected static final String INTERFACE_SUBMIT_ORDER = "/order/save";
	protected static final String INTERFACE_UPDATE_ORDER = "/order/updatetradeno";
	protected static final String INTERFACE_ADDRESS_SET_DEFAULT = "/address/updatedefault";
	protected static final String INTERFACE_RESERVE_LIST = "/appointment/allBookings";
	
	protected static final String INTERFACE_CHECK_PHONE_NUMBER = "/user/checkmobile/%s";
	protected static final String INTERFACE_INT_APPCONFIG = "/nav/style/android";
	protected static final String INTERFACE_INT_APPTAB = "/nav";
	protected static final String INTERFACE_CHECK_UPDATE = "/app/android/check";
	protected static final String INTERFACE_GET_COUPON_DETAIL = "/couponProduct/info/%d";
	protected static final String INTERFACE_RECEIVE_COUPON = "/couponProduct/receive/%d";
	protected static final String INTERFACE_GET_MY_COUPON_LIST = "/couponno/getCouponNo/%d/%d";
	protected static final String INTERFACE_GET_SELECT_COUPON_LIST = "/couponno/getCouponNo";
	protected static final String INTERFACE_GET_STORE_COUPON_LIST = "/couponProduct/getCouponNoByStore/%d/%d/%d";
	
	
	protected static final String INTERFACE_RECEIVE_NOTIFICATION = "/push/pushOne";
	
	
	 
	
	
	protected static final String KEY_USERID = "userId";
	protected static final String KEY_CONTENT = "content";
	protected static final String KEY_STATUS = "status";
	protected static final String KEY_PARAM = "param";
	protected static final String KEY_PAGENO = "pageNo";
	protected static final String KEY_PRODUCT_ID = "productId";
	protected static final String KEY_PUSHID = "pushId";
	
	/**
	 * Helper obtained in the constructor from the application context.
	 */
	protected ModelFromBaseUtil modelFromBaseUtil;
	
	 

	/**
	 * Starts empty, and sendhttpRequest takes its list as a parameter, so this field is sent only
	 * when a caller passes it in.
	 */
	protected List<BasicNameValuePair> basicNameValuePairs;
	 

	public MBoxBaseAction(ActivityHandle handle, Context applicationContext) {
		super(handle, applicationContext);
	 
		modelFromBaseUtil = ModelFromBaseUtil.getInstance(applicationContext);
		
		basicNameValuePairs = Lists.newArrayList();
			
	}


	
	/**
	 * Both model getters return null at this level, so callers must handle null unless a subclass
	 * overrides them.
	 */
	@Override
	public BaseModel getBaseModel() {
		return null;
	}



	@Override
	public List<? extends BaseModel> getBaseModels() {
		return null;
	}


	
	/**
	 * Returns -1 when MBoxAppcontent holds no user model; otherwise returns that model's id.
	 */
	protected int getUserId(){
		UserModel userModel = MBoxAppcontent.getInstance().getUserModel();
		return userModel == null ? -1 : userModel.getId();
	}



	/**
	 * No separator is added, which is why every path here starts with "/": a root R and
	 * "/about/info" give R + "/about/info".
	 */
	protected String getFullHostUrlWithInterface(String fullUrl) {
		return MBoxAppcontent.getInstance().getRootURL() + fullUrl;
	}
	
	protected String getFullHostUrl() {
		return MBoxAppcontent.getInstance().getRootURL();
	}
	protected String getDomain() {
		return MBoxAppcontent.getInstance().getDomain();
	}
	/**
	 * Uses the root URL without its domain part, for the same kind of path.
	 */
	protected String getRootUrlWithInterface(String url) {
		return MBoxAppcontent.getInstance().getRootUrlWithoutDomain() + url;
	}




	@Override
	protected void sendhttpRequest(List<BasicNameValuePair> basicNameValuePairs,
			String url, HttpRequestType httpRequestType, boolean dialogShowing,
			String dialogMessage) {
		// The superclass step runs first, before the parameters are built and the dialog is shown.
		super.sendhttpRequest(basicNameValuePairs, url, httpRequestType, dialogShowing,
				dialogMessage);
		// This is null when no pairs were given, and that null is then passed to the request as
		// its parameters.
		RequestParams rp = putParams(basicNameValuePairs,httpRequestType);
		if(dialogShowing){
			// The dialog is opened here; nothing in this class closes it.
			activityHandle.showWaittingDailog(context, dialogMessage);
		}
		
		if(httpRequestType == HttpRequestType.GET){
			// this is passed twice: as the HttpHandle that receives the outcome and as the action
			// whose request type processReceve checks. Only GET and POST are sent; any other type
			// sends nothing.
			HttpRequestContraller.get(url,rp,this,this);

		}else if(httpRequestType == HttpRequestType.POST){
			HttpRequestContraller.post(url,rp,this,this);
		}
	}
	
	
	
	private RequestParams putParams( List<BasicNameValuePair> basicNameValuePairs,HttpRequestType httpRequestType){
		if(basicNameValuePairs == null)return null;
		
		RequestParams rp = new RequestParams();
		for(BasicNameValuePair basicNameValuePair : basicNameValuePairs){
			if(httpRequestType == HttpRequestType.GET){
				// GET pairs go into the query string and POST pairs into the body; pairs for any
				// other request type are skipped, which leaves an empty RequestParams.
				rp.addQueryStringParameter(basicNameValuePair.getName(), basicNameValuePair.getValue());
			}else if(httpRequestType == HttpRequestType.POST){
				rp.addBodyParameter(basicNameValuePair.getName(), basicNameValuePair.getValue());
			}
			 
		}
		return rp;
	}

}
