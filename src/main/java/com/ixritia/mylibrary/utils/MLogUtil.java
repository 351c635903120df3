/*
 * Thin wrappers over android.util.Log at debug, error and info level, plus one that logs an
 * exception with its stack trace under a fixed tag.
 */
package com.ixritia.mylibrary.utils;

import android.util.Log;

/**
 * 日志输出的统一封装
 */
public class MLogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message print as the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 打印异常信息
     */
    public static void exceptionPrint(Exception e) {
        Log.e("MLogUtil", String.valueOf(e), e);
    }
}
