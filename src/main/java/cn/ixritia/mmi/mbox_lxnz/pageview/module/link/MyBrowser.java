/*
 * Shows a single web page in the base fragment's web view, using the address and title passed as
 * "link_url" and "title". The page's own web view client removes the loading overlay when a page
 * finishes or fails. Any download the page starts is passed to another app through an ACTION_VIEW
 * intent. The title bar's back button first steps back through the web history and only leaves the
 * fragment when there is none.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.link;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseWebViewFragment;

import com.ixritia.mylibrary.utils.GetResouceUtil;

public class MyBrowser extends BaseWebViewFragment {
	private String url;
	private String title;
	private RelativeLayout layout;
	@Override
	public void initData() {
		super.initData();
		statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_website);
		Bundle bundle=getArguments();
		// Without arguments, url and title stay null.
		if (bundle!=null) {
			url=bundle.getString("link_url");
			title = bundle.getString("title");
		}
	}
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		layout = (RelativeLayout) rootView.findViewById(R.id.link_layout);
	}
	
	@Override
	public void setView() {
		super.setView();
		updateTitleName(title);
		baseWebView.setVisibility(View.VISIBLE);
		// Loads the address read in initData. downloadListener is installed right after this call.
		baseWebView.loadUrl(url);
		downloadListener();
	}
	
	@Override
	protected void setWebViewSettings() {
		super.setWebViewSettings();
		// Replaces the default client so that page finish and error events clear the loading
		// overlay.
		baseWebView.setWebViewClient(new MyWebViewClient(activity));
		baseWebView.setWebChromeClient(new WebChromeClient() {
		});
	}
	
	private void downloadListener() {
		baseWebView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Hands the download address to whichever app handles viewing it, and then clears
				// the overlay.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
				
				
				removeLoadingView(layout);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Only the title's left button is handled. It steps back in web history while possible,
		// otherwise the base class handles the click.
		if(v.equals(titleLeftButton)){
			if(baseWebView.canGoBack()){
				baseWebView.goBack();
			}else{
				super.onClick(v);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The web view is destroyed before the base fragment's own teardown runs.
		baseWebView.destroy();
		super.onDestroy();
	}
	
	class MyWebViewClient extends WebViewClient{
		public MyWebViewClient(Activity newsDetial) {
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			removeLoadingView(layout);
			super.onPageFinished(view, url);
		}
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Clears the overlay on a load error as well, so a failed page does not leave it
			// showing.
			removeLoadingView(layout);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
	}
	
}
