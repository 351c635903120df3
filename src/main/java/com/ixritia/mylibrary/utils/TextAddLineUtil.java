/*
 * Sets TextView paint flags for underline, strike-through and anti-aliasing. setFlags replaces the
 * whole flag set, so each call clears any effect set before it; for example, addButtomLine after
 * addLine drops both strike-through and anti-aliasing.
 */
package com.ixritia.mylibrary.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * TextView TextPaint 对文本字符串的加下划线，删除线等支持
 */
public class TextAddLineUtil {

    /**
     * 给TextView加下划：<u>欢迎</u>
     *
     * @param textView
     */
    public static void addButtomLine(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 清除TextView画笔的所有标志（下划线、删除线等）
     *
     * @param textView
     */
    public static void removeLine(TextView textView) {
        textView.getPaint().setFlags(0);
    }

    /**
     * 给TextView加删除线并开启抗锯齿
     *
     * @param textView
     */
    public static void addLine(TextView textView) {
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 给TextView加中间删除线 <s>欢迎</s>
     *
     * @param textView
     */
    public static void addCenterLine(TextView textView) {
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 给TextView设置抗锯齿
     *
     * @param textView
     */
    public static void addjuchiLine(TextView textView) {
        // Unlike the other methods, this changes only the anti-alias bit and keeps the other
        // flags.
        textView.getPaint().setAntiAlias(true);
    }


}
