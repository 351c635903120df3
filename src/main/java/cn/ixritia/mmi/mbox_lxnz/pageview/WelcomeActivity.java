/*
 * Splash screen that chains startup requests before opening the home screen. sendInitHttpRequest
 * starts the config request; its success loads the welcome background and requests the menu tabs,
 * and tab success either logs in silently with saved credentials or finishes init. Config or tab
 * failures fall back to the cached config and tabs when both are present; otherwise they show an
 * exit dialog. Login success or failure both lead to initDone, which sets the init flag and calls
 * startMain to launch the main activity, the notification service, any pending notification target
 * and the optional guide.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.NotificationService;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;
import cn.ixritia.mmi.mbox_lxnz.util.NotificationUtil;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.initConfig.InitAppConfigAction;
import com.melsafen.mboxlibrary.httpcontroller.action.initConfig.InitAppMenuTabAction;
import com.melsafen.mboxlibrary.httpcontroller.action.login.UserLoginAction;
import com.melsafen.mboxlibrary.httpcontroller.action.update.CheckUpdateAction;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.model.notification.NotificationModel;
import com.melsafen.mboxlibrary.util.FinalDBUtil;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.List;

public class WelcomeActivity extends BaseActivity {

	private ImageView welcome_bg;
	private InitAppConfigAction initAppConfigAction;
	private InitAppMenuTabAction initAppMenuTabAction;
	private CheckUpdateAction checkUpdateAction;
	private UserLoginAction userLoginAction;
	private NotificationModel notificationModel;
	private boolean init;

	@Override
	public void initData() {
		super.initData();
		checkUpdateAction = new CheckUpdateAction(this, this);
		initAppMenuTabAction = new InitAppMenuTabAction(this, this);
		initAppConfigAction = new InitAppConfigAction(this, this);
		// Each action receives this activity twice, and its results come back through the
		// httpRequest callbacks below, told apart by requestType.
		userLoginAction = new UserLoginAction(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// layoutID is assigned before super.onCreate, so the value is already in place while the
		// base onCreate runs.
		layoutID = R.layout.mbox_welcome_layout;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		welcome_bg = (ImageView) this.findViewById(R.id.welcome_bg);
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		FinalDBUtil.getInstance(this).updateDataBaseVersion();
		initAppConfigAction.getConfigInfo();
	}

	private synchronized void startMain() {
		// init is set only by initDone, and the method is synchronized, so the main screen is
		// opened only after the request chain has finished.
		if (init) {
			Class<?> mianClass = SwitchUtil.initMainActivity();
			IntentUtil.intentToActivity(new Intent(this, mianClass), true, this);
			Intent notificationService = new Intent(this, NotificationService.class);
			startService(notificationService);
			// When processNotification handled a push, it has already started the target and
			// finished this activity; otherwise finish happens here.
			if (!processNotification()) {
				finish();
			}
			/** 判断引导页是否显示 **/
			ConfigModel mConfigModel = MBoxAppcontent.getInstance().getConfigModel();
			// The saved preference decides first, but a guide mode of SHOW_GUIDE_EVERY_TIME
			// overrides it to true.
			boolean canShowGuide = MyPreference.getInstance(this, "guide_model").getGuideNeedInfo();
			if (mConfigModel.getGuideMode() == MBoxLibraryConstants.SHOW_GUIDE_EVERY_TIME.intValue()) {
				canShowGuide = true;
			}
			if (isShowGuideView(mConfigModel) && canShowGuide) {
				IntentUtil.intentToActivity(new Intent(this, GuideActivity.class), true, this);
			}
		}
	}

	private boolean isShowGuideView(ConfigModel mConfigModel) {
		// True only if the guide is enabled and at least one guide image exists.
		return mConfigModel.getGuideEnable() && (mConfigModel.getGuideImages() != null && mConfigModel.getGuideImages().size() != 0);
	}

	/** 处理推送过来的消息 **/
	public boolean processNotification() {
		Intent intent = getIntent();
		boolean process = false;
		if (intent == null)
			return process;
		// Only intents with this action carry a NotificationModel; true is returned just when a
		// target intent was produced and started.
		if ("com.service.notification".equals(intent.getAction())) {
			notificationModel = (NotificationModel) intent.getSerializableExtra("notification_model");
			if (notificationModel == null)
				return process;
			ToastUtil.showShortToast(this, notificationModel.getContent());
			Intent newIntent = NotificationUtil.getInstance().getNotificationIntent(notificationModel, this);
			if (newIntent != null) {
				startActivity(newIntent);
				finish();
				process = true;
			}
		}
		return process;
	}

	public void initDone() {
		init = true;
		startMain();
	}

	public void getConfigTabInfoFailed() {
		ConfigModel configModel = MBoxAppcontent.getInstance().getConfigModel();
		List<TabModel> tabModels = MBoxAppcontent.getInstance().getTabModels();
		// Cached data is usable only when both the config and the tab list are non-null; otherwise
		// the user can only exit through a dialog that cannot be cancelled.
		if (tabModels == null || configModel == null) {
			AlertDialog.Builder b = new AlertDialog.Builder(WelcomeActivity.this).setTitle(R.string.str_prompt).setMessage(R.string.str_failed_init_exit).setPositiveButton(R.string.str_exit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			b.setCancelable(false);
			b.show();
		} else
			initDone();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (requestType == MBoxLibraryConstants.TYPE_INITAPP_CONFIG) {
			/** 得到欢迎页背景图url **/
			String bgUrl = initAppConfigAction.getWelcomeBgUrl();
			if (StringUtil.notNull(bgUrl)) {
				httpBitmapUtil.display(welcome_bg, bgUrl);
			}
			/** 初始化首页菜单标签 **/
			initAppMenuTabAction.getTabInfo();
		} else if (requestType == MBoxLibraryConstants.TYPE_INITAPP_TAB) {
			MyPreference myPreference = MyPreference.getInstance(this, "user_profile");
			String userName = myPreference.getUserLoginUserName();
			String userPassword = myPreference.getUserLoginUserPassword();
			// Silent login runs only when both a saved user name and password exist; otherwise
			// startup completes without logging in.
			if (StringUtil.notNull(userName) && StringUtil.notNull(userPassword)) {
				userLoginAction.sendLoginRequestWithNoDailog(userName, userPassword);
			} else {
				initDone();
			}
		} else if (requestType == MBoxLibraryConstants.TYPE_USER_LOGIN) {
			/** 静默登陆完成 **/
			initDone();
		}
	}

	@Override
	public void httpRequestError(String errorMessage, int requestType, BaseAction baseAction) {
		super.httpRequestError(errorMessage, requestType, baseAction);
		switch (requestType) {
		case MBoxLibraryConstants.TYPE_INITAPP_CONFIG:
			/** 请求初始化错误，需要提示重新进入 **/
			getConfigTabInfoFailed();
			break;
		case MBoxLibraryConstants.TYPE_INITAPP_TAB:
			getConfigTabInfoFailed();
			break;
		case MBoxLibraryConstants.TYPE_USER_LOGIN:
			/** 静默登陆失败，仍完成初始化 **/
			initDone();
			break;
		default:
			break;
		}
	}

	@Override
	public void httpRequestFailed(int requestType) {
		super.httpRequestFailed(requestType);
		// 1007 and 1008 fall back to cached data; 1022 still completes startup.
		switch (requestType) {
		case MBoxLibraryConstants.TYPE_INITAPP_CONFIG:
			/** 请求初始化错误，需要提示重新进入 **/
			getConfigTabInfoFailed();
			break;
		case MBoxLibraryConstants.TYPE_INITAPP_TAB:
			getConfigTabInfoFailed();
			break;
		case MBoxLibraryConstants.TYPE_USER_LOGIN:
			initDone();
			break;
		default:
			break;
		}
	}

}
