package com.melsafen.mboxlibrary.util;

import android.os.Environment;

import com.melsafen.mboxlibrary.MBoxApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders on external storage: mbox/log for crash logs and mbox/cfg for the
 * configuration PropertyUtil reads.
 */
public class FileUtil {

	//应用在外部存储的根目录
	private static File getAppRootDir() {
		return new File(Environment.getExternalStorageDirectory(), MBoxApplication.ROOT_EXTERNAL);
	}

	//创建应用缓存文件夹(日志、配置)
	public static void createAppCacheDir() {
		new File(getAppRootDir(), MBoxApplication.ROOT_EXTERNAL_ERR).mkdirs();
		new File(getAppRootDir(), MBoxApplication.ROOT_EXTERNAL_CFG).mkdirs();
	}

	/**
	 * The file is named after the current time, e.g. mbox/log/20240101120000.log; it is created
	 * when the log is written.
	 */
	public static File createLogFile() {
		File logDir = new File(getAppRootDir(), MBoxApplication.ROOT_EXTERNAL_ERR);
		logDir.mkdirs();
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log";
		return new File(logDir, fileName);
	}
}
