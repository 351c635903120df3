/*
 * Sets up the process on creation: stores the application context, installs crash handling through
 * CrashApplication, and records screen size and density in static fields. Code such as
 * TypePopupWindow reads those sizes. The other static fields hold shared UI state and preference
 * key names that stay for the process lifetime. None of the statics are filled until onCreate has
 * run.
 */
package com.melsafen.mboxlibrary;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.melsafen.mboxlibrary.error.CrashApplication;
import com.melsafen.mboxlibrary.model.product.ProductShopInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 该APP的入口类
 */
public class MBoxApplication extends Application {

	private static Context context;

	// 屏幕宽
	public static int screenWidth;
	// 屏幕高
	public static int screenHeight;
	public static float density;

	// 商品所属商店的信息 key:moduleID, value:model
	public static Map<Integer, ProductShopInfoModel> shopInfo = new HashMap<Integer, ProductShopInfoModel>();
	// 标识商品的位置
	public static Integer visiablePostion = 0;
	// 标识要购买的商品数量
	public static int productCount = 0;
	/**
	 * These static maps are plain HashMaps with no locking, so they should be touched only from
	 * one thread.
	 */
	public static Map<Integer, WebView> keyTowebViews = new HashMap<Integer, WebView>();
	public static String searchType;
	public static String searchTitle;
	public static int priceSequence;
	public static int stateBarHeight;

	// 密钥
	public static final String strKey = "YOUR_STR_KEY";

	@Override
	public void onCreate() {
		// init runs before super.onCreate, so the context and screen sizes are set as early as
		// possible.
		init();
		super.onCreate();
	}

	/**
	 * 应用全局的Context
	 */
	public static Context getAppContext() {
		// Returns null if called before onCreate has run.
		return context;
	}

	// 初始化
	private void init() {
		context = this.getApplicationContext();
		registerExceptionHandler();
		initScreenSize();
	}

	@Override
	public void startActivities(Intent[] intent) {
		super.startActivities(intent);
	}

	/**
	 * 初始化屏幕的尺寸 Screen的尺寸是pixel
	 */
	private void initScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Sizes are in pixels. Density is the scale from dp to pixels; for example, a 480 dpi
		// screen gives 3.0.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	private void registerExceptionHandler() {
		CrashApplication crashApplication = CrashApplication.getInstance(this);
		// CrashApplication is handed this Application and started by hand through its onCreate.
		crashApplication.onCreate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public final static String ROOT_EXTERNAL = "mbox";
	public final static String ROOT_EXTERNAL_CFG = "cfg";
	public final static String ROOT_EXTERNAL_ERR = "log";
	public final static String LOCAL_USER_PROFILE = "user_profile"; // 用户相关信息(非数据库信息)
	public final static String USER_PROFILE_USERID = "user_id"; // 用户id
	public final static String USER_PROFILE_NAME = "nick_name";
	public final static String USER_PROFILE_EMAIL = "email";
}
