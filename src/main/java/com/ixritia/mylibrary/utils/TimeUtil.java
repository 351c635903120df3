/*
 * Formats a millisecond timestamp given as text into a yyyy-MM-dd date in the device's default
 * time zone.
 */
package com.ixritia.mylibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式处理工具
 */
public class TimeUtil {

    /**
     * 毫秒时间值 转为 yyyy-MM-dd
     */
    public static String getDateStringStyleOne(String millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Long.parseLong throws NumberFormatException for null or non-numeric text.
        return format.format(new Date(Long.parseLong(millis)));
    }
}
