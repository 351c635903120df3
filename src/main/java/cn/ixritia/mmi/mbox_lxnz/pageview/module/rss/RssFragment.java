/*
 * Shows an RSS page in a WebView whose address is built from the arguments bundle, either from a
 * serialized TabModel or from separate url, refId and title values. initData builds the address
 * into the static URL field, and initView configures the WebView and loads it, so initData must
 * run first. Any link the user follows to a different address is opened in a new
 * CommContainerFramgentActivity rather than inside this page. Page start and finish add and remove
 * a loading overlay on the root layout.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.rss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;

@SuppressLint("ValidFragment")
public class RssFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static, so it holds the address built by the last instance that ran initData; checkURL
	 * compares links against it.
	 */
	public static String URL;

	private WebView rssWebview;
	private RelativeLayout currentLayout;
	private TabModel tab;

	private String title;
	@Override
	public void initData() {
		super.initData();
		statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_rss);
		Bundle bundle = getArguments();
		if (bundle != null) {
			tab = (TabModel) bundle.getSerializable("tab");
			if (tab != null) {
				// The suffix starts with "&", so the link is expected to carry a query string
				// already. For example, link L with moduleId 5 and templateId 3 gives
				// L&view=1&moduleId=5&templateId=3.
				URL = tab.getLink() + "&view=1&moduleId=" + tab.getModuleId()
						+ "&templateId=" + tab.getTemplateId();
			} else {
				// Without a tab the module id comes from "refId" and the template id is fixed at
				// 1; the page title comes from "title".
				URL = getArguments().getString("url") + "&view=1&moduleId="
						+ getArguments().getInt("refId") + "&templateId=1";
				title = getArguments().getString("title");
			}
		}
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_comm_rss;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		// The root view is cast to RelativeLayout because the loading overlay is added to and
		// removed from it.
		currentLayout = (RelativeLayout) rootView;
		rssWebview = (WebView) rootView.findViewById(R.id.rss_webview);
		initWebView();
		setLeftMenuVisible();
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleLeftButtonView();
		// The title comes from the tab name when a tab was passed, otherwise from the "title"
		// argument.
		if(tab!=null){
			titleName.setText(tab.getName());
		}else{
			titleName.setText(title);
		}
		

	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		// Null-checked because the left button may not be present.
		if (titleLeftButton != null) {
			titleLeftButton.setOnClickListener(this);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// 屏蔽长按事件
		rssWebview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Consumes long presses so the WebView's own long-press handling does not run.
				return true;
			}
		});
		rssWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 设置属性
		WebSettings wetting = rssWebview.getSettings();
		wetting.setJavaScriptEnabled(true);
		// 开启DOM存储
		wetting.setDomStorageEnabled(true);
		// 开启屏幕缩放
		wetting.setSupportZoom(true);
		// 开启缩放控制按钮
		wetting.setBuiltInZoomControls(true);
		// 将图片调整到适合webview的大小
		wetting.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		wetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置浏览器平铺
		wetting.setLoadWithOverviewMode(true);
		// 加载缓存的网络网页
		wetting.setAppCacheEnabled(true);
		wetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		rssWebview.setWebViewClient(mWebViewClient);
		// A plain WebChromeClient is attached so the page gets the default browser-chrome
		// callbacks.
		rssWebview.setWebChromeClient(new WebChromeClient());
		// 加载需要显示的网页
		rssWebview.loadUrl(URL);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			setTitleLeftButtonClick();
			break;
		}
	}
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView on the current page; checkURL decides whether the
			// link opens elsewhere.
			checkURL(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			removeLoadingView(currentLayout);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			addLoading(currentLayout);
			super.onPageStarted(view, url, favicon);
		}

	};

	private void checkURL(String url) {
		// Blank links and links equal to the current URL are ignored. Any other link starts a new
		// container activity that receives the link as "rssUrl" with type 2.
		if (StringUtil.isNotBlank(url) && !url.equals(URL)) {
			Intent i = new Intent(getActivity(),
					CommContainerFramgentActivity.class);
			i.putExtra("rssUrl", url);
			i.putExtra("type", 2);
			startActivity(i);
		}
	}
}
