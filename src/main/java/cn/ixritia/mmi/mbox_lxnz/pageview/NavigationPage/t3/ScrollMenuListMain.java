/*
 * Shows the tabs as a vertically centred ListView with transparent 20 dp gaps between rows, and
 * tapping a row opens the content page for that row's position in the tab list. Setup runs through
 * the screen's hooks: initData loads the tabs, and initView builds the adapter and finds the list.
 * setView then lays the list out and attaches the adapter, and setViewListener hooks up the click
 * handler. Subclasses change the look through setListView and the divider height.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.BaseScrollMenu;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage.ScrollMenuListAdapter;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.activitycontroller.ActivityHandle;
import com.ixritia.mylibrary.utils.PxUtil;

public class ScrollMenuListMain extends BaseScrollMenu implements ActivityHandle,AdapterView.OnItemClickListener{

	protected ListView mListView;
	private ScrollMenuListAdapter adapter;
	protected int listViewDrividerHeight;
	
	@Override
	protected void setAppContentActivity() {
		super.setAppContentActivity();
		// Calls super first, so the base registration runs and this screen is also stored in
		// AppContent's list-menu slot.
		AppContent.getInstance(this).scrollMenuListMain = this;
	}
	@Override
	public void initData() {
		super.initData();
		// The tab list is read from the shared app content here and handed to the adapter in
		// initView.
		tabs = MBoxAppcontent.getInstance().getTabModels();
		listViewDrividerHeight = PxUtil.dip2px(this, 20);;
	}
	
	/**
	 * 初始化适配器和listview
	 */
	@Override
	public void initView() {
		super.initView();
		adapter = new ScrollMenuListAdapter(this, tabs);
		mListView = (ListView)findViewById(R.id.scroll_list_menu);

	}
	@Override
	public void setView() {
		super.setView();
		setListView();
		mListView.setVisibility(View.VISIBLE);
		mListView.setAdapter(adapter);
	}
	protected void setListView(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// The colour is fully transparent, so the divider shows only as empty space of
		// listViewDrividerHeight.
		mListView.setDivider(new ColorDrawable(0x00FFFFFF));
		mListView.setDividerHeight(listViewDrividerHeight);
	}
	
	@Override
	public void setViewListener() {
		super.setViewListener();
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is used directly as the tab index, because the adapter is given the
		// full tab list.
		IntentToContentPage(this, position);
	}
}
