/*
 * Web page screen: it inflates a layout holding a WebView, applies the title button type,
 * configures the WebView, and gives it focus. Subclasses load content into baseWebView.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.basepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixritia.mmi.mbox_lxnz.R;

public class BaseWebViewFragment extends BaseFragment {
	protected WebView baseWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutID = R.layout.base_webview_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void initView(View rootView) {
		super.initView(rootView);
		baseWebView = (WebView) rootView.findViewById(R.id.wv_base_webview);
	}

	@Override
	public void setView() {
		super.setView();

		updateTitleLeftButtonView();
		setWebViewSettings();
		// Focus lets the page receive key and text input without a tap first.
		baseWebView.requestFocus();
	}

	/**
	 * A plain WebViewClient keeps followed links inside this view instead of an external browser.
	 * Wide viewport with overview mode fits pages to the screen width, and DOM storage is needed
	 * for pages that use localStorage.
	 */
	protected void setWebViewSettings() {
		if (baseWebView != null) {
			baseWebView.setWebViewClient(new WebViewClient());
			baseWebView.setWebChromeClient(new WebChromeClient());

			WebSettings webSettings = baseWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(true);
			webSettings.setGeolocationEnabled(true);

			// HTML5存储设置
			webSettings.setDomStorageEnabled(true);// 使用localStorage则必须添加
			webSettings.setSupportZoom(true);
		}
	}
}
