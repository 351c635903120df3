/*
 * Background start-up task for the welcome screen. doInBackground first sends the handler an empty
 * message with what 0, then returns what initTab yields. The constructor creates its own
 * preference helper. loadCache fills the tab list from the local database through
 * ModelFromBaseUtil.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.os.AsyncTask;
import android.os.Handler;

import cn.ixritia.mmi.mbox_lxnz.cache.PreferenceUtil;
import cn.ixritia.mmi.mbox_lxnz.pageview.WelcomeActivity;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.model.product.ProductTypeModel;
import com.melsafen.mboxlibrary.util.ModelFromBaseUtil;

import java.util.ArrayList;

public class InitTask extends AsyncTask<String, String, String> {
	public static final String TASK_NAV = "/nav";
	public static final String TASK_CFG = "/nav/style/android";
	private PreferenceUtil preferenceUtil;
	private ModelFromBaseUtil dbManager;

	private WelcomeActivity activity;
	private Handler handler;
	private ArrayList<TabModel> tabs;
	private ArrayList<ProductTypeModel> types;

	public InitTask(WelcomeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		preferenceUtil = new PreferenceUtil();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private void loadCache() {
		tabs = new ArrayList<TabModel>();
		// The database helper is obtained here, so dbManager stays null until loadCache runs.
		dbManager = ModelFromBaseUtil.getInstance(activity);
		tabs.addAll(dbManager.getTabModelsFromDataBase());

	}

	@Override
	protected String doInBackground(String... params) {
		// Sent from the worker thread, but the handler processes the message on its own looper's
		// thread.
		handler.sendEmptyMessage(0);
		return initTab();
	}

	private boolean initAPPConfig() {
		return false;
	}

	private String initTab() {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}

}
