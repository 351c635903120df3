/*
 * A grid menu with 3 rows and 2 columns per page, 20 dp column gaps and 10 dp row gaps, and a
 * pager one 4.5th of the screen high. It adds 30 dp of side padding to each grid, puts the page
 * indicator in the bottom layout and uses ScrollMenuGridShorAdapter cells.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3;

import android.widget.BaseAdapter;

import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage.ScrollMenuGridShorAdapter;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.PxUtil;

import java.util.List;

public class ScrollMenuGridShortMain extends ScrollMenuGridMain {
	private ScrollMenuGridShorAdapter adapter;
	@Override
	public void initData() {
		super.initData();
		// Read by setView when it chooses which indicator layout to show.
		selectBottomView = true;	//数字仍然在底部
	}
	/**
	 * 在父类计算的item宽度上扣除左右内边距
	 * */
	@Override
	protected void initItemSize() {
		super.initItemSize();
		// Replaces the parent's default of 0 so that every grid built later gets this padding. The
		// item width then loses an equal share of both side paddings: at 90 px padding, 180 / 2
		// columns = 90 px comes off each item.
		gridViewPadding = PxUtil.dip2px(this, 30);
		//宽度减去按列平分的左右内边距
		itemWidth = (int)(itemWidth - gridViewPadding * 2 / getColumnCount());
		MLogUtil.e("test", "itemWidth------" + itemWidth);
		MLogUtil.e("test", "gridViewPadding------" + gridViewPadding);
	}
	@Override
	protected BaseAdapter getGridMenuAdapter(List<TabModel> listTabsModels){
		return new ScrollMenuGridShorAdapter(this, listTabsModels,itemWidth,itemHeight);
	}
	@Override
	protected void setAppContentActivity() {
		// Skips super, so only this slot in AppContent is set to this activity.
		AppContent.getInstance(this).scrollMenuGridShortMain = this;
	}
	@Override
	protected void initMenuTable(){
		setRowAndColumn(3, 2);
		setHorAndVerSpacing(PxUtil.dip2px(this, 20), PxUtil.dip2px(this, 10));
		viewPagerHeight = (int) (MBoxApplication.screenHeight/4.5);
	}

}
