/*
 * Fetches the list of navigation tabs, stores them in the database and publishes the stored list
 * on MBoxAppcontent. getTabInfo sends a GET. parseJSONString requires "data" to be a JSON array
 * and passes its text to processTabString, which maps it with Gson through a TypeToken, marks each
 * tab, saves the list and reports success. A missing array, malformed JSON or an empty list
 * reports an error, so an empty tab set is never written over the stored one.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.initConfig;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.util.FinalDBUtil;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 获取所有导航Mark 界面
 */
public class InitAppMenuTabAction extends MBoxBaseAction {
    /**
     * Holds the tabs mapped from the last response.
     */
    private ArrayList<TabModel> tabModels;
    private Gson gson;
    private FinalDBUtil finalDBUtil;

    public InitAppMenuTabAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        requestType = MBoxLibraryConstants.TYPE_INITAPP_TAB;
        gson = new Gson();
        finalDBUtil = FinalDBUtil.getInstance(context);
    }

    public void getTabInfo() {
        sendhttpRequest(null, getFullHostUrlWithInterface("/nav"), BaseAction.HttpRequestType.GET, false, "");
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        try {

            JSONObject jObject = new JSONObject(util_jsonString);
            // optJSONArray yields null when "data" is absent or is an object rather than an array;
            // both cases report an error.
            JSONArray jData = jObject.optJSONArray("data");
            if (jData == null) {
                activityHandle.httpRequestError(requestMessage, requestType, this);
            } else {
                processTabString(jData.toString());
            }

        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType, this);
        }
    }

    private void processTabString(String util_jsonString) {

        // The TypeToken keeps the List<TabModel> element type that erasure would drop, so Gson
        // builds TabModel objects rather than generic maps.
        Type tabListType = new TypeToken<List<TabModel>>() {
        }.getType();
        tabModels = (ArrayList<TabModel>) gson.fromJson(util_jsonString, tabListType);
        // Null and empty both count as failure: a "data" of [] reports an error and leaves the
        // database unchanged.
        if (tabModels == null || tabModels.size() == 0) {
            activityHandle.httpRequestError(requestMessage, requestType, this);
        } else {

            // Every tab gets the same fixed mark string before it is stored.
            for (TabModel tabModel : tabModels) {
                tabModel.setMark("123123123");
            }
            modelFromBaseUtil.updateTabModelsToDataBase(tabModels);
            // Publishes the list as read back from the database, not the list just parsed.
            MBoxAppcontent.getInstance().setTabModels(modelFromBaseUtil.getTabModelsFromDataBase());
            activityHandle.httpRequestSuccess(requestMessage, requestType, this);
        }
    }

}
