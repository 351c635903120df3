/*
 * Shows the page named by the "rssUrl" argument in a WebView and offers back and share buttons.
 * initData reads the URL, initView binds the views, and setView configures the WebView and starts
 * the load. The WebViewClient sends every link through loadWeb, so navigation stays in this view.
 * Page start and finish show and hide a loading overlay and block or unblock network images. The
 * back button walks the WebView history before handing the click to the base class.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.rss;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.util.ShareUtil;

import com.ixritia.mylibrary.utils.GetResouceUtil;

@SuppressLint("ValidFragment")
public class RssDetailActivity extends BaseFragment {

	private WebView mWebView;
	private RelativeLayout mRootLayout;
	private String url;
	private ImageButton mIBtnShare;

	@Override
	public void initData() {
		super.initData();
		// Stays null when no arguments bundle is present.
		statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_rss);
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString("rssUrl");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_comm_rss_detail;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		mWebView = (WebView) rootView.findViewById(R.id.rss_detail_webview);
		mRootLayout = (RelativeLayout) rootView.findViewById(R.id.rss_detail_layout);
		titleLeftButton = (Button) rootView.findViewById(R.id.rss_back);
		mIBtnShare = (ImageButton) rootView.findViewById(R.id.rss_share);
		// 屏蔽长按事件
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleLeftButtonView();
		initWebView(url);
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		titleLeftButton.setOnClickListener(this);
		mIBtnShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rss_back:
			backClick(v);
			break;
		case R.id.rss_share:
			// The shared text is the fixed prefix followed directly by the page URL.
			String shareText = "我通过示例应用平台分享了资讯" + url;
			ShareUtil.share(getActivity(), shareText);
			break;
		default:
			break;
		}
	}
	/**
	 * 标题左按钮点击
	 * 
	 * @param view
	 */
	private void backClick(View view) {
		// Back first steps through pages visited inside the WebView; only when none remain does
		// the base class handle the click.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			System.gc();
			super.onClick(view);
		}
	}
	/**
	 * 初始化WebView
	 * 
	 * @param url
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String url) {
		// 设置属性
		WebSettings wetting = mWebView.getSettings();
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
		// These two settings are applied only below API level 18.
		if (Build.VERSION.SDK_INT < 18) {
			wetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			wetting.setPluginState(WebSettings.PluginState.ON);
		}
		wetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Set before loadWeb so the first load already reports start, finish and errors to this
		// client.
		mWebView.setWebViewClient(mWebViewClient);
		// 加载需要显示的网页
		loadWeb(url);

	}

	private void loadWeb(String url) {
		try {
			int indexof = url.indexOf("taobao");
			// A URL is skipped only when it starts with "taobao" (index 0); one containing it
			// later, e.g. at index 8, is still loaded, as is any URL without it (index -1).
			if (indexof != 0) {
				mWebView.loadUrl(url);
				mWebView.freeMemory();
			}
		} catch (Exception e) {
			removeLoadingView(mRootLayout);
			e.printStackTrace();
		}
	}

	private void webviewPageFinished() {
		removeLoadingView(mRootLayout);
		// Re-enables the network images that webviewPageStarted blocked, so text renders first and
		// images follow once the page finishes.
		mWebView.getSettings().setBlockNetworkImage(false);
	}

	private void webviewPageStarted(String url) {
		int indexOf = url.indexOf("taobao");
		// Uses the same "taobao" prefix test as loadWeb, so skipped URLs never add the overlay.
		if (indexOf != 0) {
			addLoading(mRootLayout);
			mWebView.getSettings().setBlockNetworkImage(true);
		}
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// Removes the overlay so it does not stay up after a failed load.
			removeLoadingView(mRootLayout);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the link itself; loadWeb decides
			// whether it is loaded.
			loadWeb(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webviewPageFinished();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			webviewPageStarted(url);
			super.onPageStarted(view, url, favicon);
		}
	};
}
