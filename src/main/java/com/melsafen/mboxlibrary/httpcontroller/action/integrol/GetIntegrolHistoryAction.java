/*
 * Pages through the user's points history for one status. The refresh methods reset pageNum to the
 * first page and clear isLoadData. sendLoadMoreRequest advances the page, sets isLoadData and
 * reuses the status from the previous call. sendGetIntegrolHistoryRequest sends status, page, page
 * size and user id as query parameters to one endpoint, passing hasDialog and a message resource.
 * The whole response is mapped with Gson, and updateDataBase sets hasMore and stores the items
 * with isLoadData, the user id and the status.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.integrol;

import android.content.Context;

import cn.ixritia.mmi.mbox_lxnz.R;

import com.google.gson.Gson;
import com.ixritia.mylibrary.constantsdata.MyLibraryConstants;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.integrol.IntegorlHistorlListModel;
import com.melsafen.mboxlibrary.model.integrol.IntegorlHistoryItemModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/***
 * 获取积分记录
 */
public class GetIntegrolHistoryAction extends MBoxBaseAction {

    private IntegorlHistorlListModel integorlHistorlListModel;

    public GetIntegrolHistoryAction(ActivityHandle activityHandle, Context mContext) {
        super(activityHandle, mContext);
        requestType = MBoxLibraryConstants.TYPE_GET_INTEGORL_HISTORY;
    }

    public void sendRefreshRequestWithDialog(int status) {
        sendRefreshRequest(status, true);
    }

    public void sendRefreshRequestWithOutDialog(int status) {
        sendRefreshRequest(status, false);
    }

    private void sendRefreshRequest(int status, boolean hasDialog) {
        this.pageNum = MyLibraryConstants.COMM_FIRST_PAGE_NUM;
        isLoadData = false;
        sendGetIntegrolHistoryRequest(status, pageNum, pageSize, hasDialog);
    }

    public void sendLoadMoreRequest() {
        // Advances before sending and reads the status field saved by the last request, so a
        // refresh should run before the first load-more.
        this.pageNum++;
        isLoadData = true;
        sendGetIntegrolHistoryRequest(status, pageNum, pageSize, false);
    }

    /**
     * Public, so callers may ask for any page directly. It overwrites status and pageNum, and
     * later load-more calls continue from these values.
     */
    public void sendGetIntegrolHistoryRequest(int status, int pageNo, int pageSize, boolean hasDialog) {
        this.status = status;
        this.pageNum = pageNo;
        // Cleared so only the four parameters below go with this request.
        basicNameValuePairs.clear();
        basicNameValuePairs.add(new BasicNameValuePair("status", String.valueOf(status)));
        basicNameValuePairs.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
        basicNameValuePairs.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        basicNameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(getUserId())));

        sendhttpRequest(basicNameValuePairs, getFullHostUrlWithInterface("/membershipCard/scoreHistory"), BaseAction.HttpRequestType.GET, hasDialog, R.string.dialog_is_getting_integrol_history);
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        Gson gson = new Gson();
        // Maps the full body rather than an unwrapped "data" object; the item list comes from
        // getData.
        integorlHistorlListModel = gson.fromJson(util_jsonString, IntegorlHistorlListModel.class);
        updateDataBase(integorlHistorlListModel);
        // If Gson returns null, updateDataBase stores nothing and success is still reported.
        activityHandle.httpRequestSuccess(requestMessage, requestType, this);
    }

    public void updateDataBase(IntegorlHistorlListModel integorlHistorlListModel) {
        if (integorlHistorlListModel != null) {
            List<IntegorlHistoryItemModel> integorlHistoryItemModels = integorlHistorlListModel.getData();
            // Same last-page rule as the exchange history: fewer items than pageSize, such as 4 of
            // 10, means no further page.
            if (integorlHistoryItemModels == null || integorlHistoryItemModels.size() == 0 || integorlHistoryItemModels.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            modelFromBaseUtil.updateIntegrolHistorlItemModelToDataBase(integorlHistoryItemModels, isLoadData,getUserId(),status);
        }
    }

}
