package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 预约服务详情页的 WebViewClient：正文里点开的链接交给系统浏览器打开
 */
public class MyReserveViewClient extends WebViewClient {
    private Activity activity;

    public MyReserveViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
