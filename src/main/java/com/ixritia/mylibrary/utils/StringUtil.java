/*
 * Null and emptiness tests for strings. The blank variants also treat whitespace-only text as
 * empty.
 */
package com.ixritia.mylibrary.utils;

/**
 * 字符串判断工具
 */
public class StringUtil {

    /**
     * null 或 ""
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notNull(String str) {
        return !isNull(str);
    }

    /**
     * null、"" 或只有空白字符
     */
    public static boolean isBlank(String str) {
        // trim strips leading and trailing characters up to U+0020, so a string of spaces and tabs
        // is blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
