/*
 * A single-row grid menu with five columns per page, 10 dp column gaps and no row gap. The pager
 * is a third of the screen high, each grid has 30 dp of side padding, and cells come from
 * ScrollMenuGridVerticalAdapter.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3;

import android.widget.BaseAdapter;

import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage.ScrollMenuGridVerticalAdapter;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.PxUtil;

import java.util.List;

public class ScrollMenuGridVerticalMain extends ScrollMenuGridMain {
	
	@Override
	protected void setAppContentActivity() {
		AppContent.getInstance(this).scrollMenuGridVerticalMain = this;
	}
	@Override
	protected void initMenuTable(){
		// With one row, itemHeight equals the whole pager height, and each page holds 5 tabs.
		setRowAndColumn(1, 5);
		setHorAndVerSpacing(PxUtil.dip2px(this, 10), 0);
		viewPagerHeight = MBoxApplication.screenHeight/3;
	}
	@Override
	protected void initItemSize() {
		super.initItemSize();
		// On a 1080 px screen with 30 px gaps the parent gives (1080 - 4 * 30) / 5 = 192; 90 px of
		// padding then takes 180 / 5 = 36 off each item, leaving 156 px.
		gridViewPadding = PxUtil.dip2px(this, 30);
		//宽度减去按列平分的左右内边距
		itemWidth = (int)(itemWidth - gridViewPadding * 2 / getColumnCount());
	}
	@Override
	protected BaseAdapter getGridMenuAdapter(List<TabModel> listTabsModels){
		return new ScrollMenuGridVerticalAdapter(this, listTabsModels,itemWidth,itemHeight);
	}

}
