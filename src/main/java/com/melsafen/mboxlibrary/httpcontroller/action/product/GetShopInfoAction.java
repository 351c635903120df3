/*
 * Fetches a module's shop settings, copies each field from the response's "data" object into one
 * ProductShopInfoModel, saves it to the local database and reports success. The model is created
 * once in the constructor and overwritten field by field on each response, so getBaseModel never
 * returns null.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.product;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.product.ProductShopInfoModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShopInfoAction extends MBoxBaseAction {
	private ProductShopInfoModel productShopInfoModel;

	public GetShopInfoAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_GET_SHOP_INFO;
		// Created up front so that getBaseModel returns an object even before any response
		// arrives.
		productShopInfoModel = new ProductShopInfoModel();
	}

	public void getShopInfowithDailog(int moduleId) {
		getShopInfo(moduleId, true);
	}

	public void getShopInfoWithNoDailog(int moduleId) {
		getShopInfo(moduleId, false);
	}

	private void getShopInfo(int moduleId, boolean needDailog) {
		// The id is concatenated into the path, so module 4 requests "/product/shop/4".
		sendhttpRequest(null,
				getFullHostUrlWithInterface("/product/shop/" + moduleId),
				BaseAction.HttpRequestType.GET, needDailog, R.string.dialog_get_shop_info);
	}

	@Override
	public void parseJSONString(String jsonString) {
		super.parseJSONString(jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject dataObject = jsonObject.optJSONObject("data");
			// Without a "data" object the action still reports success, and the model keeps its
			// earlier values without a database write.
			if (dataObject == null) {
				activityHandle.httpRequestSuccess(requestMessage, requestType,
						this);
			} else {

				// The opt getters return defaults, 0 or an empty string, for missing keys, so
				// absent fields overwrite old values instead of throwing.
				productShopInfoModel.setId(dataObject.optLong("id"));
				productShopInfoModel.setName(dataObject.optString("name"));
				productShopInfoModel.setNameEnable(dataObject
						.optInt("nameEnable"));
				productShopInfoModel.setHeader(dataObject.optString("header"));
				productShopInfoModel.setHeaderEnable(dataObject
						.optInt("headerEnable"));
				productShopInfoModel.setImg(dataObject.optString("img"));
				productShopInfoModel.setImgEnable(dataObject.optInt("imgEnable"));
				productShopInfoModel.setInfoEnable(dataObject
						.optInt("infoEnable"));
				productShopInfoModel
						.setListStyle(dataObject.optInt("listStyle"));
				productShopInfoModel
						.setModuleId(dataObject.optInt("moduleId"));

				modelFromBaseUtil
						.updateShopInfoModelToDataBase(productShopInfoModel);
				activityHandle.httpRequestSuccess(requestMessage, requestType,
						this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	@Override
	public BaseModel getBaseModel() {
		return productShopInfoModel;
	}
}
