/*
 * Fetches the product list page by page and keeps a local copy of it in the database. A refresh
 * resets paging to the first page. A load-more advances the inherited pageNum and flags the
 * request with isLoadData. The response's "data" object is decoded with Gson into an
 * IntegrolListModel. updateDataBaseModel then sets hasMore and hands the page to the database
 * helper, and the activity handle is told of success or error.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.integrol;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.ixritia.mylibrary.constantsdata.MyLibraryConstants;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.integrol.IntegrolListModel;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIntegrolProductListAction extends MBoxBaseAction {

    /**
     * Last page decoded from the response's "data" object; it is kept after parsing but not
     * otherwise read here.
     */
    private IntegrolListModel integrolListModel;

    public GetIntegrolProductListAction(ActivityHandle activityHandle,
                                        Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_GET_INTEGORL_PRODUCT_LIST;

    }

    public void sendRefreshIntegrolRequestWithDialog() {
        sendRefreshIntegrolRequest(true);
    }

    public void sendRefreshIntegrolRequestWithOutDialog() {
        sendRefreshIntegrolRequest(false);
    }

    /**
     * Clears isLoadData and resets pageNum to the first page before sending, so a refresh after
     * several load-mores asks for the first page again.
     */
    private void sendRefreshIntegrolRequest(boolean showDailog) {
        isLoadData = false;
        pageNum = MyLibraryConstants.COMM_FIRST_PAGE_NUM;
        sendGetIntegrolListRequest(pageNum, pageSize, showDailog);
    }

    private void sendGetIntegrolListRequest(int pageNo, int pageSize,
                                            boolean showDailog) {
        // Page number and size go into the path; for example page 2 with size 10 gives
        // /convertproduct/list/2/10.
        String finalUrl = String
                .format("/convertproduct/list/%d/%d", pageNo, pageSize);
        sendhttpRequest(null,
                getFullHostUrlWithInterface(finalUrl),
                BaseAction.HttpRequestType.GET, showDailog,
                R.string.dialog_get_integrol_list);
    }

    /**
     * Advances the shared pageNum before sending and never shows a dialog; isLoadData marks the
     * result as a further page for updateDataBaseModel.
     */
    public void sendLoadMoreIntegrolRequest() {
        isLoadData = true;
        pageNum++;
        sendGetIntegrolListRequest(pageNum, pageSize, false);
    }

    @Override
    public void parseJSONString(String jsonStr) {
        super.parseJSONString(jsonStr);

        MLogUtil.e("integrol_list", jsonStr);

        try {
            JSONObject jsonData = new JSONObject(jsonStr)
                    .optJSONObject("data");
            // A missing or non-object "data" field is reported as an error with a null message,
            // unlike the exception path, which passes requestMessage.
            if (jsonData == null) {
                activityHandle.httpRequestError(null, requestType, this);
            } else {
                Gson gson = new Gson();
                integrolListModel = gson.fromJson(jsonData.toString(),
                        IntegrolListModel.class);
                updateDataBaseModel(integrolListModel);
                activityHandle
                        .httpRequestSuccess(requestMessage, requestType, this);
            }
        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType, this);
        }

    }

    private void updateDataBaseModel(IntegrolListModel integrolListModel) {
        List<IntegrolProductModel> integrolProductModels = integrolListModel
                .getResult();
        // hasMore is true only for a full page: with pageSize 10, a result of 10 items sets it
        // true, while 7 items, an empty list or a null list set it false.
        if (integrolProductModels == null
                || integrolProductModels.size() == 0
                || integrolProductModels.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }

        // The database helper receives the list, possibly null, together with isLoadData, so it
        // knows whether the page came from a refresh or a load-more.
        modelFromBaseUtil.updateIntegrolListModelsToDataBase(
                integrolProductModels, isLoadData);

    }

}
