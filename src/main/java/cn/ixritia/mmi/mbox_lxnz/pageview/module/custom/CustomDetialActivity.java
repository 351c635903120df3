/*
 * Shows one custom content item as a locally built HTML page in a web view. The item id and title
 * come from the fragment arguments, a CustomDetialTask fetches the item once the activity is
 * created, and its result returns through taskCallBack to setWebView. setWebView then turns the
 * model into HTML with toHtml and loads it. The page's share icon calls back into Java through
 * JsInterface, which either shares directly or first runs a CustomShareTask when no share URL is
 * held yet. customModel, set by toHtml, is the item that sharing reads.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cm.yicha.mmi.comm.view.MyWebView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.model.CustomModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.task.CustomDetialTask;
import cn.ixritia.mmi.mbox_lxnz.task.CustomNextOrPreDetialTask;
import cn.ixritia.mmi.mbox_lxnz.task.CustomShareTask;
import cn.ixritia.mmi.mbox_lxnz.util.NetWorkUtil;
import cn.ixritia.mmi.mbox_lxnz.util.ShareUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;

/**
 * 自定义内容详情页
 */
@SuppressLint({"ValidFragment", "ShowToast"})
public class CustomDetialActivity extends BaseFragment implements
        View.OnClickListener {

    // Web view that renders the page built by toHtml; it is set up in initView before any content
    // arrives.
    private MyWebView webview;
    // Container that the loading indicator is added to and removed from while the detail request
    // runs.
    private RelativeLayout contentView;
    // Item id read from the "id" argument and sent as the only parameter of the detail request; it
    // stays 0 when there are no arguments.
    int id;
    private String title;
    // Item currently shown; it is assigned in toHtml and is what the JavaScript share handler
    // reads.
    private CustomModel customModel;
    // Share link held for the current item; it is assigned only through setShareUrl, and while
    // blank each share starts a CustomShareTask.
    private String shareUrl;
    // Handler the JavaScript bridge posts to, so the share work runs on the handler's thread
    // rather than on the web view's bridge thread.
    private Handler handler = new Handler();

    @Override
    public void initData() {
        super.initData();
        statisticPageName = GetResouceUtil.getString(activity,
                R.string.statistic_custom);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            title = bundle.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutID = R.layout.mbox_t_custom_detial;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDetial();
    }

    // Shows the loading view over contentView, then starts the fetch; the result arrives in one of
    // the taskCallBack methods, which remove the loading view.
    private void loadDetial() {
        addLoading(contentView);
        CustomDetialTask task = new CustomDetialTask(this);
        task.execute(new String[]{String.valueOf(id)});
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        webview = (MyWebView) rootView.findViewById(R.id.news_detial);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        contentView = (RelativeLayout) rootView
                .findViewById(R.id.rl_custom_detail);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleName(title);
        updateTitleLeftButtonView();
    }

    // The JavaScript interface is registered under the name "android" before the page loads,
    // because the page's share() script calls window.android.share(). A null model leaves the web
    // view untouched.
    private void setWebView(CustomModel ct) {
        if (ct != null) {
            webview.setWebViewClient(new MyWebViewClient(getActivity()));
            webview.setWebChromeClient(new MyWebChromeClient());
            webview.addJavascriptInterface(new JsInterface(), "android");
            // Loads the generated HTML string with the asset folder as base URL rather than
            // fetching a remote page.
            webview.loadDataWithBaseURL("file:///android_asset/", toHtml(ct),
                    "text/html", "utf-8", null);
        }
    }

    // Handles a next or previous request: type 1 means next, any other value means previous. A
    // null result clears customModel and shows a toast that depends on whether the network is
    // available, so the user can tell the end of the list from a connection problem.
    public void taskCallBack(CustomModel result, int type) {
        removeLoadingView(contentView);
        if (result == null) {
            customModel = result;
            if (type == 1) {
                // 下一条
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "没有下一条了", 500).show();
                } else {
                    Toast.makeText(getActivity(), "网络异常", 500).show();
                }
            } else {
                // 上一条
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "没有上一条了", 500).show();
                } else {
                    Toast.makeText(getActivity(), "网络异常", 500).show();
                }
            }
        } else {
            setWebView(result);
        }
    }


    CustomNextOrPreDetialTask nextTask;
    CustomNextOrPreDetialTask preTask;

    // Handles the first detail load; a null result only removes the loading view, because
    // setWebView ignores null.
    public void taskCallBack(CustomModel result) {
        removeLoadingView(contentView);
        setWebView(result);
    }

    // Builds the whole page: a banner image sized to the screen, a shadow strip, a share icon over
    // the banner, then the optional title and summary and the description. Calling it also records
    // ct as customModel for sharing.
    private String toHtml(CustomModel ct) {
        customModel = ct;
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                + "" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">");
        String script = "<script type=\"text/javascript\">function share(){window.android.share();}</script>";
        sb.append(script);
        sb.append("</head><body style=\"padding: 0px;margin: 0px;border: 0px;\">");

        // Banner height in CSS pixels is the screen width divided by 1.78 times density. For
        // example, 1080 px at density 3 gives 1080 / 5.34 = 202, and the share icon sits 30 px
        // above the banner's bottom at top 172.
        int h = (int) (MBoxApplication.screenWidth / (1.78f * MBoxApplication.density));
        String height = String.valueOf(h);
        String top = String.valueOf(h - 30);
        // The image URL, title and summary are HTML-encoded before they go into markup, and a null
        // image becomes an empty src.
        String img = ct.img == null ? "" : TextUtils.htmlEncode(ct.img);
        String bottom_shade = "file:///android_asset/shadow_bottom.png";
        String share = "file:///android_asset/share3.png";
        String topImg = "<div> <div style=\"height: " + height
                + "px; width: 100%;  background-size: 100% 100%;\">" + "<img src=\""
                + img + "\" style=\"height: " + height + "px; width: 100%;" +
                "\"></div>"
                + "<div style=\"width: 100%; height: 3px; background-size: 100% 100%; " +
                "margin-top: -3px\">"
                + "<img src=\"" + bottom_shade + "\"></div>"
                + "" +
                "<div class=\"share\" style=\"top: "
                + top
                + "px; width: 24px; height: 24px; right: 5px; position: absolute\">"
                + "" +
                "<img src=\""
                + share + "\" onclick=\"share()\"></div>" +
                "</div>";

        sb.append(topImg);
        if (StringUtil.isNotBlank(ct.title)) {
            sb.append("<br/>&nbsp;&nbsp;<font size=5>" + TextUtils.htmlEncode(ct.title) + "</font>");
            sb.append("<br/>");
        }

        if (StringUtil.isNotBlank(ct.summary)) {
            sb.append("&nbsp;&nbsp;<font size=3 color=#D2D2D2>" + TextUtils.htmlEncode(ct.summary)
                    + "</font>");
        }

        sb.append("<br/>");
        if (StringUtil.isNotBlank(ct.description)) {
            // The description is appended without encoding, so any markup in it renders as part of
            // the page.
            sb.append(ct.description);
        }

        sb.append("</body></html>");
        return sb.toString();
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    // Methods here are callable from the page's JavaScript via window.android once setWebView has
    // registered this object.
    class JsInterface {
        @JavascriptInterface
        public void share() {
            /**
             * 分享功能处理
             */
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing happens while no item has been shown. With a share URL the text is
                    // composed and shared at once; otherwise a CustomShareTask is started with the
                    // item title and its id as the parameter.
                    if (customModel != null) {
                        if (StringUtil.isNotBlank(shareUrl)) {
                            String shareText = "我通过示例云平台" + "分享了资讯" + customModel.title + shareUrl;
                            ShareUtil.share(getActivity(), shareText);
                        } else {
                            new CustomShareTask(CustomDetialActivity.this,
                                    customModel.title).execute(new String[]{customModel.id + ""});

                        }
                    }
                }
            });

        }
    }


    // Replaces the page's alert() with a native dialog; confirm and prompt keep the default
    // behaviour.
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            new AlertDialog.Builder(getActivity()).setTitle("Alert")
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).create().show();

            // The result is confirmed right away, so the page's alert() returns without waiting
            // for the OK button; returning true tells the web view the alert was handled.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
