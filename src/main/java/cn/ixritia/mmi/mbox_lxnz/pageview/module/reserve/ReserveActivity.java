/*
 * Shows the detail page of one bookable service. The id comes from the fragment arguments and is
 * passed to ReserveQueryTask. taskCallBack renders the returned ReserveModel as an HTML page built
 * in code and shown in the WebView. The model is kept in reserveModel so the submit button can
 * copy its booking fields into an Intent for CommContainerFramgentActivity. Until a model has
 * arrived, a click builds that Intent but starts nothing. An expired service replaces the submit
 * button with the notice view, which setView hides by default.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import cm.yicha.mmi.comm.view.MyWebView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.model.ReserveModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.task.ReserveQueryTask;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.IntentUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * Description ：专椟服务的详情
 */
public class ReserveActivity extends BaseFragment {
    private Button submitBtn;
    private MyWebView webview;
    private View notice;
    private ReserveModel reserveModel;
    private String shareUrl;
    private Handler handler = new Handler();
    /**
     * Bundle.getInt returns 0 when "id" is absent, so this stays 0 if the argument is missing.
     */
    int reserveId;

    @Override
    public void initData() {
        super.initData();
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_recever);
        Bundle bundle = getArguments();
        if (bundle != null) {
            reserveId = bundle.getInt("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.mbox_t_complex_reserve_layout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        submitBtn = (Button) rootView.findViewById(R.id.add_sub_btn);
        webview = (MyWebView) rootView.findViewById(R.id.news_detial);
        notice = rootView.findViewById(R.id.add_sub_btn_1);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        // Only -1 is rejected here. Any other value, including 0, is sent to the query as its
        // decimal string.
        if (reserveId == -1) {
            ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
        } else {
            ReserveQueryTask task = new ReserveQueryTask(this);
            task.execute(String.valueOf(reserveId));
        }
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleName("预约详情");
        updateTitleLeftButtonView();
        notice.setVisibility(View.GONE);
        // Matches the utf-8 charset that setWebView passes to loadDataWithBaseURL, so non-ASCII
        // text in the generated page displays correctly.
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        submitBtn.setOnClickListener(this);
    }

    private void setWebView(ReserveModel reserve) {
        if (reserve != null) {
            // Only a flag of exactly 1 changes the views. For any other value they keep the state
            // setView left: button shown, notice hidden.
            if (reserve.getExpired() == 1) {
                submitBtn.setVisibility(View.GONE);
                notice.setVisibility(View.VISIBLE);
            }
            webview.setWebViewClient(new MyReserveViewClient(getActivity()));
            webview.setWebChromeClient(new MyWebChromeClient());
            // The asset base URL makes the shadow image and any relative paths inside the content
            // resolve against the app's bundled assets. The page itself is passed as a string, not
            // fetched.
            webview.loadDataWithBaseURL("file:///android_asset/", toHtml(reserve), "text/html", "utf-8", null);
        }
    }

    public void taskCallBack(ReserveModel result) {
        // Stored before rendering so onClick can forward the booking fields. A null result leaves
        // the page blank and makes the submit button do nothing.
        this.reserveModel = result;
        setWebView(result);
    }

    private String toHtml(ReserveModel reserve) {
        this.reserveModel = reserve;
        String shadow_bottom = "file:///android_asset/shadow_bottom.png";
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">");
        // The page's share() only forwards to window.android.share(), so it works only when an
        // object named android is exposed to the page.
        String sc = "<script type=\"text/javascript\">function share(){window.android.share();}</script>";
        sb.append(sc);
        sb.append("</head><body style=\"padding: 0px;margin: 0px;border: 0px;\">");
        //宽高比16:9
        int h = (int) (MBoxApplication.screenWidth / (1.78f * MBoxApplication.density));
        String img_height = String.valueOf(h);
        String text_height = String.valueOf(h - 30);

        String img = reserve.getBookPic();
        // The 3px shadow strip uses a -3px top margin, so it overlaps the bottom edge of the
        // banner image instead of adding space below it.
        String topImg = "<div> <div style=\"height: " + img_height
                + "px; width: 100%;  background-size: 100% 100%;\"><img src=\"" + img + "\" style=\"height: "
                + img_height + "px; width: 100%;\"></div><div style=\"width: 100%; height: 3px; background-size: 100% 100%; margin-top: -3px\"><img src=\""
                + shadow_bottom + "\"></div></div>";
        sb.append(topImg);
        //标题
        if (StringUtil.isNotBlank(reserve.getServiceName())) {
            // Name, summary and content are concatenated into the markup as-is. Each blank field
            // is skipped, but the line break after the summary is always added.
            sb.append("<br/>&nbsp;&nbsp;&nbsp;<font size=5>" + reserve.getServiceName() + "</font>");
            sb.append("<br/>");
        }
        //描述
        if (StringUtil.isNotBlank(reserve.getSummary())) {
            sb.append("&nbsp;&nbsp;&nbsp;<font size=3 color=#D2D2D2>" + reserve.getSummary() + "</font>");
        }
        sb.append("<br/>");
        if (StringUtil.isNotBlank(reserve.getContent())) {
            sb.append(reserve.getContent());
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CommContainerFramgentActivity.class);
        switch (v.getId()) {
            case R.id.add_sub_btn:
                if (!mBoxAppcontent.isUserLogin()) {
                    // A logged-out user gets type -1 plus the from and fromReserve extras. A
                    // logged-in user gets type 0 with sub_type 11. These extras are set even when
                    // the method then exits without starting anything.
                    intent.putExtra("type", -1);
                    intent.putExtra("from", 1);
                    intent.putExtra("fromReserve",true);
                } else {
                    intent.putExtra("type", 0);
                    intent.putExtra("sub_type", 11);
                }
                // Without a loaded model there are no booking fields to send, so the click is
                // dropped.
                if (reserveModel == null) {
                    break;
                }
                intent.putExtra("bookCountFlag", reserveModel.getBookCountFlag());
                intent.putExtra("servicePerson", reserveModel.getServicePerson());
                intent.putExtra("bookTimeFlag", reserveModel.getBookTimeFlag());
                intent.putExtra("bookTimeStart", reserveModel.getBookTimeStart());
                intent.putExtra("bookTimeEnd", reserveModel.getBookTimeEnd());
                intent.putExtra("bookMHour", reserveModel.getBookMHour());
                intent.putExtra("bookAHour", reserveModel.getBookAHour());
                intent.putExtra("storeFlag", reserveModel.getStoreFlag());
                intent.putExtra("services", reserveModel.getServices());
                intent.putExtra("serviceCount", reserveModel.getServiceCount());
                intent.putExtra("bookPic", reserveModel.getBookPic());
                intent.putExtra("serviceName", reserveModel.getServiceName());
                intent.putExtra("reserveId", reserveId);
                intent.putExtra("serviceCount", reserveModel.getServiceCount());
                intent.putExtra("serviceDesc", reserveModel.getSummary());
                IntentUtil.intentToActivity(intent,true, activity);
                break;
            default:
                // Any other view id is passed to the base fragment's click handling.
                super.onClick(v);
                break;
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows JavaScript alerts in a native dialog owned by the hosting activity. Its OK
            // button has no action of its own.
            new AlertDialog.Builder(ReserveActivity.this.getActivity()).setTitle("Alert").setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
            // The result is confirmed immediately, so the script continues without waiting for OK.
            // Returning true stops the WebView from showing its own alert as well.
            result.confirm();
            // 返回值是true的时候控制去弹出Alert窗体的，如果要自定义 就可以拿到message信息
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Confirm and prompt dialogs keep the default WebChromeClient behaviour.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
