package com.melsafen.mboxlibrary.error;

import android.content.Context;

import com.ixritia.mylibrary.utils.MLogUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Uncaught-exception handler behind CrashApplication's acra.enable preference. While enabled it
 * writes the stack trace to a new crash log file, then hands the exception on to the handler
 * that was the default before init.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	private static ErrorReporter errorReporter;
	//原有的默认异常处理器
	private Thread.UncaughtExceptionHandler defaultHandler;
	//是否记录崩溃日志
	private boolean enabled;

	private ErrorReporter() {
	}

	public static synchronized ErrorReporter getInstance() {
		if (errorReporter == null) {
			errorReporter = new ErrorReporter();
		}
		return errorReporter;
	}

	/**
	 * Installs this handler once; a repeated call only enables it again.
	 */
	public void init(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (enabled) {
			saveCrashLog(ex);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	//将异常堆栈写入崩溃日志文件
	private void saveCrashLog(Throwable ex) {
		try {
			PrintWriter printWriter = new PrintWriter(new FileWriter(CrashApplication.getCrashReportFile()));
			ex.printStackTrace(printWriter);
			printWriter.close();
		} catch (IOException e) {
			MLogUtil.exceptionPrint(e);
		}
	}
}
