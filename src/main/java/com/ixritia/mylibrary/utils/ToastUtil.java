/*
 * Toast wrappers that do nothing when the context is null. The string overloads of the long and
 * short variants also do nothing when StringUtil.isNull reports the text as empty.
 */
package com.ixritia.mylibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 信息提示的统一封装处理
 */
public class ToastUtil {

    /**
     * 提示的信息提示显示的时间值
     */
    public static final int timeValue = 500;

    /**
     * 统一提示信息 显示方式
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        if (context != null){
            // Uses timeValue as the duration argument and, unlike the other string methods, does
            // not check the message for empty.
            Toast.makeText(context, message, timeValue).show();
        }
    }

    /**
     * 统一提示消息处理方式
     *
     * @param context
     * @param toastStr
     */
    public static void showLongToast(Context context, String toastStr) {
        if (context != null && !StringUtil.isNull(toastStr)){
            Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 统一提示消息处理方式
     *
     * @param context
     * @param toastResouse
     */
    public static void showLongToast(Context context, int toastResouse) {
        if (context != null){
            // The resource overloads skip the text check; Toast.makeText resolves the id itself.
            Toast.makeText(context, toastResouse, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 统一提示消息处理方式
     *
     * @param context
     * @param toastStr
     */
    public static void showShortToast(Context context, String toastStr) {
        if (context != null && !StringUtil.isNull(toastStr)){
            Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 统一提示消息处理方式
     *
     * @param context
     * @param toastResouse
     */
    public static void showShortToast(Context context, int toastResouse) {
        if (context != null){
            Toast.makeText(context, toastResouse, Toast.LENGTH_SHORT).show();
        }
    }

}
