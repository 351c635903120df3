/*
 * Fetches the app's navigation style configuration with a GET, saves it to the database and
 * publishes the stored copy on the app-wide MBoxAppcontent singleton. getConfigInfo starts the
 * request. The base action later hands the body to parseJSONString, which unwraps the "data"
 * object and passes its text to processConfigString for Gson mapping, storage and the success
 * callback. Each failure path reports httpRequestError with this action's request type.
 * getWelcomeBgUrl reads the configModel field set by a successful parse, so it only has a value to
 * work from after that.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.initConfig;

import android.content.Context;

import com.google.gson.Gson;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 初始化App 所有必要的配置
 */
public class InitAppConfigAction extends MBoxBaseAction {
    /**
     * Set by processConfigString from the latest response; stays null until a response has been
     * mapped.
     */
    private ConfigModel configModel;
    private Gson gson;

    public InitAppConfigAction(ActivityHandle activityHandle, Context context) {
        super(activityHandle, context);
        // Tags every callback from this action so the handler can tell this response from the
        // others it receives.
        requestType = MBoxLibraryConstants.TYPE_INITAPP_CONFIG;
        gson = new Gson();
    }

    public void getConfigInfo() {
        // Sends no parameters and an empty message, and passes false in the slot the history
        // actions fill from their hasDialog flag.
        sendhttpRequest(null, getFullHostUrlWithInterface("/nav/style/android"), BaseAction.HttpRequestType.GET, false, "");
    }

    @Override
    public void parseJSONString(String util_jsonString) {
        super.parseJSONString(util_jsonString);
        try {
            JSONObject jObject = new JSONObject(util_jsonString);
            JSONObject jData = jObject.optJSONObject("data");
            // optJSONObject yields null when "data" is missing or is not an object, so that case
            // reports an error instead of throwing.
            if (jData == null) {
                activityHandle.httpRequestError(requestMessage, requestType, this);
            } else {
                processConfigString(jData.toString());
            }
        } catch (JSONException e) {
            MLogUtil.exceptionPrint(e);
            activityHandle.httpRequestError(requestMessage, requestType, this);
        }
    }

    private void processConfigString(String util_jsonString) {
        configModel = gson.fromJson(util_jsonString, ConfigModel.class);
        if (configModel == null) {
            activityHandle.httpRequestError(requestMessage, requestType, this);
        } else {
            configModel.setGuidImagesUrl();//初始化引导图片 url
            // Stamps the model with the domain currently held by the app content singleton before
            // it is stored.
            configModel.setDomain(MBoxAppcontent.getInstance().getDomain());
            //存入DB
            modelFromBaseUtil.updateConfigModelToDataBase(configModel);
            //存入APP常量
            MBoxAppcontent.getInstance().setConfigModel(modelFromBaseUtil.getConfigModelFromDataBase());
            activityHandle.httpRequestSuccess(requestMessage, requestType, this);
        }
    }

    /**
     * Builds a sized variant of the startup image URL by appending "!t<width>x<height>" and then
     * the original extension, and returns null when the URL is blank. For example, "a/b.jpg" on a
     * 1080x1920 screen gives "a/b.jpg!t1080x1920.jpg".
     */
    public String getWelcomeBgUrl() {
        String url = null;
        String currentUrl = configModel.getStartupImage();
        if (StringUtil.isNotBlank(currentUrl)) {
            String suffix = currentUrl.substring(currentUrl.lastIndexOf("."));
            url = currentUrl + "!t" + MBoxApplication.screenWidth + "x" + MBoxApplication.screenHeight + suffix;
        }
        return url;
    }
}
