/*
 * Reports a page view to the statistics address held in the app-wide config model. It sends the
 * domain, the device model and the page name as GET parameters, with no dialog and no dialog text.
 * The config model is fetched once, in the constructor, and its count URL is read on each send.
 */
package com.melsafen.mboxlibrary.httpcontroller.action.statistics;

import android.content.Context;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.MBoxBaseAction;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.AppInfoUtil;
import com.ixritia.mylibrary.utils.StringUtil;

import org.apache.http.message.BasicNameValuePair;

public class StatisticAction extends MBoxBaseAction {
	private static final String STR_STATISTIC_DOMAIN = "domain";
	private static final String STR_STATISTIC_PAGE = "page";
	private static final String STR_STATISTIC_MODEL = "model";

	private ConfigModel configModel;

	public StatisticAction(ActivityHandle activityHandle, Context context) {
		super(activityHandle, context);
		requestType = MBoxLibraryConstants.TYPE_STATISTIC;
		configModel = MBoxAppcontent.getInstance().getConfigModel();
	}

	public void sendStatisticRequest(String statisticPageName) {
		basicNameValuePairs.clear();
		basicNameValuePairs.add(new BasicNameValuePair(STR_STATISTIC_DOMAIN, getDomain()));
		basicNameValuePairs.add(new BasicNameValuePair(STR_STATISTIC_MODEL, AppInfoUtil.getMobileModel()));
		// When StringUtil.isNull reports the name as missing, the literal text "null" is sent
		// instead, so the page parameter is always present in the request.
		if (StringUtil.isNull(statisticPageName)) {
			basicNameValuePairs.add(new BasicNameValuePair(STR_STATISTIC_PAGE, "null"));
		} else {
			basicNameValuePairs.add(new BasicNameValuePair(STR_STATISTIC_PAGE, statisticPageName));
		}
		sendhttpRequest(basicNameValuePairs, configModel.getCountUrl(), BaseAction.HttpRequestType.GET, false, "");
	}

}
