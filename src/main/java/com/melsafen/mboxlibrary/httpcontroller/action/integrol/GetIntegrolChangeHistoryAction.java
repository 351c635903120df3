/*
 * Pages through the user's points-exchange records for one status. The refresh methods reset
 * paging to the first page and clear isLoadData. sendLoadMoreHistoryRefreshReqeust sets isLoadData
 * and asks for the next page using the status stored by the previous request, so a refresh has to
 * come first. Both paths build "/convertrecord/list/status/page/size" with the user id as a
 * parameter. parseJSONString checks the "data" object and its "result" array and maps the data
 * with Gson, and updateDataBaseModel stores the rows and sets hasMore, passing isLoadData so the
 * store can tell a refresh from a later page.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.integrol;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.ixritia.mylibrary.constantsdata.MyLibraryConstants;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.integrol.IntegorlChangeHistoryListModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlProductHistoryModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIntegrolChangeHistoryAction extends MBoxBaseAction {
    private IntegorlChangeHistoryListModel historyChangeModel;

    public GetIntegrolChangeHistoryAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_GET_INTEGORL_CHANGE_HISTORY;
    }

    public void sendGetHistoryRefreshRequestWithDialog(int status) {
        sendGetHistoryRefreshRequest(status, true);
    }

    public void sendGetHistoryRefreshRequestWithOutDialog(int status) {
        sendGetHistoryRefreshRequest(status, false);
    }

    /**
     * Increments pageNum before sending, so after a refresh the first load-more asks for the
     * following page; it reuses the status field and never passes true for the dialog.
     */
    public void sendLoadMoreHistoryRefreshReqeust() {
        isLoadData = true;
        pageNum++;
        sendGetChangeHistoryRequest(status, pageNum, pageSize, false);
    }

    private void sendGetHistoryRefreshRequest(int status, boolean hasDialog) {
        isLoadData = false;
        // Restarts from the first page and marks the request as a refresh rather than an appended
        // page.
        pageNum = MyLibraryConstants.COMM_FIRST_PAGE_NUM;
        sendGetChangeHistoryRequest(status, pageNum, pageSize, hasDialog);
    }

    private void sendGetChangeHistoryRequest(int status, int pageNo, int pageSize, boolean hasDialog) {
        // Saves status and page so later load-more calls build on them.
        this.status = status;
        this.pageNum = pageNo;
        String f = "/convertrecord/list/%d/%d/%d";
        // With status 1, page 2 and pageSize 10, the path is "/convertrecord/list/1/2/10".
        String finalUrl = String.format(f, status, pageNo, pageSize);
        // Cleared first so parameters from an earlier request are not carried over.
        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));
        sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface(finalUrl), BaseAction.HttpRequestType.GET, hasDialog, "");
    }

    /**
     * An empty "result" array ends paging and reports success with the "no more" message in place
     * of requestMessage. A refresh then writes an empty list; a later page writes nothing. A missing "data" or "result" reports an
     * error.
     */
    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        MLogUtil.e("integrol_change", util_jsonString);

        try {
            JSONObject jsonObject = new JSONObject(util_jsonString);
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if (jsonObjectData == null) {
                activityHandle.httpRequestError(requestMessage, requestType, this);
            } else {
                JSONArray jsonArrayResult = jsonObjectData.optJSONArray("result");
                if (jsonArrayResult == null) {
                    activityHandle.httpRequestError(requestMessage, requestType, this);
                } else {
                    if (jsonArrayResult.length() == 0) {
                        hasMore = false;
                        if (!isLoadData) {
                            modelFromBaseUtil.updateIntegrolProductHistoryModelToDataBase(new ArrayList<IntegorlProductHistoryModel>(), isLoadData, status);
                        }
                        activityHandle.httpRequestSuccess(GetResouceUtil.getString(context, R.string.toast_has_no_more), requestType, this);
                    } else {
                        hasMore = true;
                        Gson gson = new Gson();
                        // Maps the whole "data" object, not just "result"; the rows come back
                        // through getResult.
                        historyChangeModel = gson.fromJson(jsonObjectData.toString(), IntegorlChangeHistoryListModel.class);
                        updateDataBaseModel(historyChangeModel);
                        activityHandle.httpRequestSuccess(requestMessage, requestType, this);
                    }

                }
            }

        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType, this);
        }
    }


    private void updateDataBaseModel(IntegorlChangeHistoryListModel historyChangeModel) {
        if (historyChangeModel != null) {
            List<IntegorlProductHistoryModel> models = historyChangeModel.getResult();
            // A page shorter than pageSize is treated as the last: with pageSize 10, 7 rows set
            // hasMore false, while 10 rows set it true and allow another load-more.
            if (models == null || models.size() == 0 || models.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // Passes isLoadData and status with the rows so the store knows whether this is a
            // refresh or an appended page, and for which status.
            modelFromBaseUtil.updateIntegrolProductHistoryModelToDataBase(models,isLoadData,status);
        }
    }
}
