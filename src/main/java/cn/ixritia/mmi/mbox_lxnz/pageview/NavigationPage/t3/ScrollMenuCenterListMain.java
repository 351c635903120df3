/*
 * A variant of the list menu that shows the tabs in a bottom-aligned, horizontally centred list,
 * half the screen high and two fifths of it wide. It uses thin translucent white dividers and its
 * own ScrollMenuListCenterAdapter.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage.ScrollMenuListCenterAdapter;

import com.melsafen.mboxlibrary.MBoxApplication;

public class ScrollMenuCenterListMain extends ScrollMenuListMain{
	private int listViewHeight;
	private int lilstViewWidth;
	private ScrollMenuListCenterAdapter adapter;
	@Override
	protected void setAppContentActivity() {
		// Does not call super, so only the centre-list slot of AppContent is set to this activity.
		AppContent.getInstance(this).scrollMenuCenterListMain = this;
	}

	@Override
	public void initData() {
		super.initData();
		listViewHeight = MBoxApplication.screenHeight / 2;
		// The integer division runs first: a 1080 px wide screen gives 1080 / 5 = 216, times 2 =
		// 432 px.
		lilstViewWidth = MBoxApplication.screenWidth / 5 * 2;
		// Runs after super.initData, so this 1 px divider replaces the 20 dp one that
		// ScrollMenuListMain sets.
		listViewDrividerHeight = 1;
	}
	
	@Override
	public void initView() {
		super.initView();
		adapter = new ScrollMenuListCenterAdapter(this, tabs);
	}
	@Override
	public void setView() {
		// super.setView is skipped, so the list gets this class's layout and the centre adapter
		// instead of the parent's adapter, while row clicks still use the inherited onItemClick.
		setListView();
		mListView.setVisibility(View.VISIBLE);
		mListView.setAdapter(adapter);
	}
	
	@Override
	protected void setBackgroundBitmapBg(Bitmap bitmap) {
		super.setBackgroundBitmapBg(bitmap);
	}
	
	@Override
	protected void setListView() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.width = lilstViewWidth;
		params.height = listViewHeight;
		mListView.setLayoutParams(params);
		// Alpha 120 of 255 makes the white divider semi-transparent.
		mListView.setDivider(new ColorDrawable(Color.argb(120, 255, 255, 255)));
		mListView.setDividerHeight(listViewDrividerHeight);
	}
	
}
