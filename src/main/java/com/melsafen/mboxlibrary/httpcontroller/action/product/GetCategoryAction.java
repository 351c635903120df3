/*
 * Fetches the product categories of one module with a GET request and turns the response's "data"
 * array into a list of ProductTypeModel. Callers read that list through getBaseModels once the
 * success callback has fired.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.product;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.product.ProductTypeModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoryAction extends MBoxBaseAction {
	private List<ProductTypeModel> productTypeModels;

	public GetCategoryAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		// requestType is fixed at construction, so every callback from this action carries the
		// product-type code.
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_TYPE;
	}

	public void sendGetCategoryRequest(int moduleId) {
		// %d formats the module id into the path, so module 7 gives "/product/types/7".
		String finalUrl = String.format("/product/types/%d", moduleId);
		sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl),
				BaseAction.HttpRequestType.GET, true, R.string.dialog_get_type_info);
	}

	@Override
	public void parseJSONString(String jsonString) {
		super.parseJSONString(jsonString);
		MLogUtil.e("product_type", jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// getJSONArray throws JSONException when "data" is missing or is not an array, and
			// that lands in the error branch below.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// ProductTypeModel items rather than untyped maps.
			Type type = new TypeToken<List<ProductTypeModel>>() {
			}.getType();

			productTypeModels = gson.fromJson(jsonArray.toString(), type);
			activityHandle.httpRequestSuccess(requestMessage, requestType, this);
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}

	}

	@Override
	public List<? extends BaseModel> getBaseModels() {
		// Null until a response has been parsed.
		return productTypeModels;
	}

}
