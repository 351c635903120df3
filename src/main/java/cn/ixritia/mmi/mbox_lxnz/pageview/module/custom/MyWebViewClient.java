/*
 * Sends link loads in a WebView out of the app instead of loading them in place.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义内容详情页的 WebViewClient：正文里点开的链接交给系统浏览器打开
 */
public class MyWebViewClient extends WebViewClient {
    private Activity activity;

    public MyWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL goes out as an ACTION_VIEW intent. If no app accepts it, the exception is
        // swallowed and nothing opens.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // 没有可处理该链接的应用，忽略
        }
        // Returning true means the WebView never loads the link itself, whether or not an app was
        // found.
        return true;
    }
}
