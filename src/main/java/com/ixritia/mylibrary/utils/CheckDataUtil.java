/*
 * Checks email and mainland mobile number formats against precompiled patterns. Null input returns
 * false instead of throwing.
 */
package com.ixritia.mylibrary.utils;

import java.util.regex.Pattern;

/**
 * 输入数据格式校验
 */
public class CheckDataUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    // 中国大陆手机号 11 位, 1 开头
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isTrueEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isTrueMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
