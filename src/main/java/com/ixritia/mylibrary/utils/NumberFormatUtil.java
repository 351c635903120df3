/*
 * Formats a number with a fixed number of decimals by building a DecimalFormat pattern. For
 * example, 2 gives "0.00", so 3.14159 becomes "3.14"; 0 or a negative count gives "0", an integer.
 */
package com.ixritia.mylibrary.utils;

import java.text.DecimalFormat;

/**
 * 设置小数点位数的格式处理工具
 */
public class NumberFormatUtil {

    /**
     * @param maximumFractionDigits 保留的小数位数
     * @param digitsNum             要格式化的数值
     */
    public static String maximumFractionDigits(int maximumFractionDigits, double digitsNum) {
        String fig = maximumFractionDigits > 0 ? "0." : "0";
        for (int i = 0; i < maximumFractionDigits; i++) {
            fig += "0";
        }
        DecimalFormat df = new DecimalFormat(fig);
        return df.format(digitsNum);
    }
}
