/*
 * Adds no behavior; it only passes the activity to MyWebViewClient and inherits its link handling
 * unchanged.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.app.Activity;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.custom.MyWebViewClient;

/**
 * 预约服务详情页的 WebViewClient：与自定义内容详情页的相同，正文里点开的链接交给系统浏览器打开
 */
public class MyReserveViewClient extends MyWebViewClient {

    public MyReserveViewClient(Activity activity) {
        super(activity);
    }
}
