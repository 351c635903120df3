/*
 * Loads paged product lists for a module, with optional name search, a category filter and a
 * cycling sort order, and stores non-search results in the local database. Module, category, sort
 * and page are kept in fields so that refresh, sort and load-more calls can reuse the last values.
 * Each public entry point sets requestType and, for a fresh query, resets to the first page before
 * building the request. Parsing fills a ProductListModel and decides hasMore from the page size.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.product;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.melsafen.mboxlibrary.model.product.ProductListModel;
import com.melsafen.mboxlibrary.model.product.ProductModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductListAction extends MBoxBaseAction {
	private ProductListModel productListModel;
	/**
	 * Pages start at 1, and every fresh search, category, sort or refresh request goes back to
	 * this value.
	 */
	private static final int FIRST_PAGE = 1;
	private int moduleId;
	private int categoryType;
	private int sort;

	public GetProductListAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
	}

	private void sendGetShopListRequest(int moduleId, int categoryType,
			int pageNum, int pageSize, int sort, String productName,
			boolean hasLoadingDailog, int dailogStrId) {
		this.moduleId = moduleId;
		this.categoryType = categoryType;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.sort = sort;
		// The shared parameter list is cleared first, so a name from an earlier search is not sent
		// with a later request.
		basicNameValuePairs.clear();
		// The path segments are module, category, page, page size and sort, in that order; module
		// 3, category 0, page 2, size 10 and sort 1 give "/product/sort/3/0/2/10/1".
		String finalUrl = String.format("/product/sort/%d/%d/%d/%d/%d",
				moduleId, categoryType, pageNum, pageSize, sort);
		// The name goes as a separate "name" parameter only when StringUtil.notNull accepts it.
		if (StringUtil.notNull(productName)) {
			basicNameValuePairs
					.add(new BasicNameValuePair("name", productName));
		}
		sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface(finalUrl),
				BaseAction.HttpRequestType.GET, hasLoadingDailog, dailogStrId);
	}

	private void sendSearchRequest(int moduleId, int categoryType, int sort,
			String productName, boolean hasDailog) {
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_SEARCH;
		// isLoadData false records that this is a fresh query rather than a load-more page, and
		// the database update later receives that flag.
		pageNum = FIRST_PAGE;
		isLoadData = false;
		sendGetShopListRequest(moduleId, categoryType, pageNum, pageSize, sort,
				productName, hasDailog, R.string.dialog_get_product_list_search);
	}

	public void sendSearchRequestWithDailog(String productName) {
		sendSearchRequest(moduleId, categoryType, sort, productName, true);
	}

	public void sendSearchRequestWithNoDailog(String productName) {
		sendSearchRequest(moduleId, categoryType, sort, productName, false);
	}

	public void sendSearchRequestByModleId(int moduleId, int categoryType,
			String productName) {
		// Unlike the dialog variants, this takes module and category from the caller, and
		// sendGetShopListRequest then stores them in the fields.
		sendSearchRequest(moduleId, categoryType, sort, productName, false);
	}

	public void sendSearchSortRequestByModleId(int moduleId, int categoryType,
			String productName) {
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_SEARCH;
		sendSortRquest(moduleId, categoryType, productName);
	}

	public void sendCategoryRequest(int categoryType) {
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_LIST;
		isLoadData = false;
		pageNum = FIRST_PAGE;
		sendGetShopListRequest(moduleId, categoryType, pageNum, pageSize, sort,
				null, true, R.string.dialog_get_product_list);
	}

	public void sendSortProductRquest() {
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_LIST;
		sendSortRquest(moduleId, categoryType, null);
	}

	/**
	 * 排序
	 * 
	 * @param moduleId
	 * @param categoryType
	 * @param productName
	 */
	public void sendSortRquest(int moduleId, int categoryType,
			String productName) {
		isLoadData = false;
		pageNum = FIRST_PAGE;
		// Each call advances the order from 0 to 1 to 2 and back to 0, and any other value is sent
		// unchanged. Since the field starts at 0, the first sort request sends 1.
		if (sort == 0) {
			sort = 1;
		} else if (sort == 1) {
			sort = 2;
		} else if (sort == 2) {
			sort = 0;
		}

		sendGetShopListRequest(moduleId, categoryType, pageNum, pageSize, sort,
				productName, true, R.string.dialog_get_product_list_sort);
	}

	public void sendRefreshRequestWithDailog(int moduleId) {
		sendRefreshRequest(moduleId, true);
	}

	public void sendRefreshRequestWithNoDailog(int moduleId) {
		sendRefreshRequest(moduleId, false);
	}

	private void sendRefreshRequest(int moduleId, boolean hasLoadingDailog) {
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_LIST;
		isLoadData = false;
		pageNum = FIRST_PAGE;
		sendGetShopListRequest(moduleId, categoryType, pageNum, pageSize, sort,
				null, hasLoadingDailog, R.string.dialog_get_product_list);
	}

	private void sendLoadMoreRequest(int moduleId, int categoryType,
			String productaName) {
		isLoadData = true;
		// The page is incremented before sending, so after a first-page load the next call asks
		// for page 2.
		pageNum++;
		sendGetShopListRequest(moduleId, categoryType, pageNum, pageSize, sort,
				productaName, false, R.string.dialog_get_product_list);
	}

	public void sendLoadMoreProductRequest() {
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_LIST;
		sendLoadMoreRequest(moduleId, categoryType, null);
	}

	public void sendLoadMoreSearchProductRequest(int moduleId,
			int categoryType, String productaName) {
		requestType = MBoxLibraryConstants.TYPE_PRODUCT_SEARCH;
		sendLoadMoreRequest(moduleId, categoryType, productaName);
	}

	@Override
	public void parseJSONString(String jsonString) {
		super.parseJSONString(jsonString);
		MLogUtil.e("shop_list", jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject dataObject = jsonObject.optJSONObject("data");
			if (dataObject == null) {
				// A response without a "data" object goes to the inherited httpRequestError rather
				// than to the activity handle.
				httpRequestError(requestMessage, requestType, this);
			} else {
				Gson gson = new Gson();
				productListModel = gson.fromJson(dataObject.toString(),
						ProductListModel.class);
				updateModelToDataBase(productListModel);
				activityHandle.httpRequestSuccess(requestMessage, requestType,
						this);
			}
		} catch (JSONException e) {
			MLogUtil.exceptionPrint(e);
			activityHandle.httpRequestError(requestMessage, requestType, this);
		}
	}

	private void updateModelToDataBase(ProductListModel productListModel) {
		List<ProductModel> productModels = productListModel.getResult();
		// A page shorter than pageSize ends paging: with pageSize 10, 7 results set hasMore to
		// false and 10 results set it to true.
		if (null == productModels || productModels.size() == 0
				|| productModels.size() < pageSize) {
			hasMore = false;
		} else {
			hasMore = true;
		}
		// Search results are not written to the database, and an empty search shows a toast
		// instead.
		if (requestType == MBoxLibraryConstants.TYPE_PRODUCT_SEARCH) {
			if (productModels == null || productModels.size() == 0) {
				ToastUtil.showShortToast(context,
						R.string.dialog_get_no_search_info);
			}
		} else {
			// isLoadData tells the database update whether this page came from a load-more call.
			modelFromBaseUtil.updateProductModelsToDataBase(productModels,
					isLoadData, moduleId);
		}
	}

	public int getSort() {
		return sort;
	}

	public int getCategoryType() {
		return categoryType;
	}

	@Override
	public BaseModel getBaseModel() {
		return productListModel;
	}
}
