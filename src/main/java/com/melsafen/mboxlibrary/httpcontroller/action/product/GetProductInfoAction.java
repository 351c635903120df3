/*
 * Requests one product's detail, maps the response's "data" object onto a ProductModel with Gson,
 * and writes the product and its attribute tree to the local database before signalling success.
 * The product id given to the send method is kept in a field because parsing later stamps it onto
 * every attribute row.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.product;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.product.ProductAttsModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.melsafen.mboxlibrary.model.product.ProductPropertesModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProductInfoAction extends MBoxBaseAction {
	private ProductModel productModel;
	/**
	 * Set by sendGetProductInfoRequest and read during parsing, so it holds the id of the latest
	 * request sent.
	 */
	private int productId;

	public GetProductInfoAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_INFO;
	}

	public void sendGetProductInfoRequest(int productId) {
		this.productId = productId;
		String finalUrl = String.format("/product/detail/%d", productId);
		sendhttpRequest(null, getFullHostUrlWithInterface(finalUrl),
				BaseAction.HttpRequestType.GET, true, R.string.dialog_get_product_info);
	}

	@Override
	public void parseJSONString(String jsonString) {
		super.parseJSONString(jsonString);
		MLogUtil.e("product_info", jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// optJSONObject returns null instead of throwing when "data" is absent or is not an
			// object, and that null selects the error callback.
			JSONObject dataObject = jsonObject.optJSONObject("data");
			if (dataObject != null) {
				Gson gson = new Gson();
				productModel = gson.fromJson(dataObject.toString(),
						ProductModel.class);
				// Runs on the freshly parsed model before it is stored, so the stored row includes
				// whatever this call derives.
				productModel.createdetailImageStr();
				// The database writes finish before the success callback, so the activity can read
				// the stored data from inside that callback.
				updateDataBase(productModel);
				activityHandle.httpRequestSuccess(requestMessage, requestType,
						this);
			} else {
				activityHandle.httpRequestError(requestMessage, requestType, this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	private void updateDataBase(ProductModel productModel) {
		if (productModel != null) {
			modelFromBaseUtil.updateProductModelsToDataBase(productModel);
			updateProductAttrModelsDataBase(productModel.getAtts());
		}
	}

	private void updateProductAttrModelsDataBase(
			List<ProductAttsModel> productAttsModels) {
		// Each top-level attribute gets the product id, and each child gets the same product id
		// plus its parent's id as parentId. For example, attribute 12 of product 5 with children
		// 30 and 31 yields children with parentId 12 and productId 5. The whole list is then saved
		// for that product.
		if (productAttsModels != null) {

			for (int i = 0; i < productAttsModels.size(); i++) {
				ProductAttsModel productAttsModel = productAttsModels.get(i);
				List<ProductAttsModel> childProductAttsModels = productAttsModel
						.getProductAtts();
				productAttsModel.setProductId(productId);
				for (int j = 0; j < childProductAttsModels.size(); j++) {
					ProductAttsModel childProductAttsModel = childProductAttsModels
							.get(j);
					childProductAttsModel.setParentId(productAttsModel.getId());
					childProductAttsModel.setProductId(productId);
					childProductAttsModels.set(j, childProductAttsModel);
				}

				productAttsModel.setProductAtts(childProductAttsModels);
				productAttsModels.set(i, productAttsModel);
			}
			modelFromBaseUtil.updateProductAttrModelsToDataBase(
					productAttsModels, productId);
		}
	}

	private void updateProductPropertesModelsDataBase(
			List<ProductPropertesModel> productPropertesModels) {
		if (productPropertesModels != null) {
			for (ProductPropertesModel productPropertesModel : productPropertesModels) {
				productPropertesModel.setProductId(productId);
			}

		}
	}
}
