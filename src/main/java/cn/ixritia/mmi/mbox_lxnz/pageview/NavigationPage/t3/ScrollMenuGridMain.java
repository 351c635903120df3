/*
 * Pages the tab menu as a ViewPager of GridViews. initData fixes the rows, columns, spacing and
 * pager height through initMenuTable, then derives each cell's size in initItemSize and the number
 * of pages. setView splits the tabs into one grid per page and adds a page indicator. Subclasses
 * change the table, the item size and the grid adapter through the protected hooks, which initData
 * calls in that order. A click maps the grid position and the current page back to the tab's index
 * in the full list before opening its content page.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.BaseScrollMenu;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseViewPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage.ScrollMenuGridAdapter;
import cn.ixritia.mmi.mbox_lxnz.util.PagerPositionViewUtil;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class ScrollMenuGridMain extends BaseScrollMenu{

	protected int itemWidth;
	protected int itemHeight;
	protected int viewPagerHeight;
	
	private String selectColor;
	private ViewPager mViewPager;

	private PagerPositionViewUtil pagerPositionViewUtil;
	private BaseViewPagerAdapter menuAdapter;
	private List<GridView> menuVies;
	protected boolean selectBottomView;		//是否使用底部的页码指示布局
	private LinearLayout selectPositionLayout;
	private LinearLayout selectPositionLayoutBottom;
	private RelativeLayout menuLayot;
	
	
	/**
	 * Kept as a double so that dividing by it in initData and initItemSize is done in floating
	 * point.
	 */
	private double columnCount;
	private int horizontalSpacing;
	/**
	 * The number of tabs per page, rows times columns; this is 6 for the default 2 by 3 table.
	 */
	private double pageCount;
	private int verticalSpacing;
	private double rowCount;
	private int menuPageSize;	//菜单的页数
	protected int gridViewPadding;

	/**
	 * 设置菜单的列和行
	 * */
	protected void setRowAndColumn(int row,int column){
		rowCount = row;
		columnCount = column;
		pageCount = rowCount * columnCount;
	}
	
	
	protected double getColumnCount() {
		return columnCount;
	}


	protected void setHorAndVerSpacing(int horSpacing,int verSpacing){
		horizontalSpacing = horSpacing;
		verticalSpacing = verSpacing;
	}
	

	@Override
	public void initData() {
		super.initData();
		// These defaults are set before the hooks below run, so a subclass override of
		// initItemSize can replace the padding.
		gridViewPadding = 0;
		selectBottomView = false;
		menuVies = new ArrayList<GridView>();
		menuAdapter = new BaseViewPagerAdapter<View>(this);
		initMenuTable();
		initItemSize();	//初始化每个item大小
		// Rounds up so that a partly filled last page counts: 7 tabs at 6 per page give ceil(7 /
		// 6.0) = 2 pages, and no tabs give 0.
		menuPageSize = (int)Math.ceil(tabs.size()/pageCount);
		selectColor = MBoxAppcontent.getInstance().getConfigModel().getFontColor();
	}
	
	protected void initMenuTable(){
		setRowAndColumn(2, 3);
		setHorAndVerSpacing(PxUtil.dip2px(this, 1), PxUtil.dip2px(this, 1));
		viewPagerHeight = MBoxApplication.screenHeight/3;
	}
	
	protected void initItemSize() {
		// Screen width less the gaps between columns, split evenly: 1080 px with 3 columns and 3
		// px spacing gives (1080 - 2 * 3) / 3 = 358 px.
		itemWidth = (int) ((MBoxApplication.screenWidth - (columnCount - 1) * horizontalSpacing) / (columnCount));
		// The same for the height inside the pager: a 640 px pager with 2 rows and 3 px spacing
		// gives (640 - 3) / 2 = 318.5, truncated to 318.
		itemHeight = (int) ((viewPagerHeight - (rowCount - 1) * verticalSpacing) / rowCount);
		MLogUtil.e("test", "itemWidth" + itemWidth);
		MLogUtil.e("test", "itemHeight" + itemHeight);
	}
	
	@Override
	protected void setAppContentActivity() {
		super.setAppContentActivity();
		AppContent.getInstance(this).scrollMenuGridMain = this;
	}
	
	
	@Override
	public void initView() {
		super.initView();
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		selectPositionLayout = (LinearLayout) findViewById(R.id.ll_select_position);
		selectPositionLayoutBottom = (LinearLayout) findViewById(R.id.ll_select_position_bottom);
		menuLayot = (RelativeLayout) findViewById(R.id.rl_grid_menu);
	}

	@Override
	public void setViewListener(){
		super.setViewListener();
		// The indicator helper is only created in setView, so this call needs setView to have run
		// first.
		pagerPositionViewUtil.setListener(mViewPager);
	}
	
	@Override
	public void setView() {
		super.setView();
		menuLayot.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
		params.height = viewPagerHeight;
		mViewPager.setLayoutParams(params);
		mViewPager.setBackgroundColor(R.color.alpha_zero);
		mViewPager.getBackground().setAlpha(0);
		// The grids are built before the list is handed to the adapter and before the pager gets
		// that adapter.
		addViews(tabs);
		menuAdapter.setViewList(menuVies);
		mViewPager.setAdapter(menuAdapter);
		// Creates the indicator helper on the chosen layout, so the colour and indicators set
		// below go to the visible one.
		setBottomSelectPositionView(selectBottomView);	//选择页码指示所在的布局
		pagerPositionViewUtil.setSelectColor(selectColor);
		// Adds one indicator per menu page, using the count worked out in initData.
		pagerPositionViewUtil.addPositionViews(menuPageSize);
	}
	
	/**
	 * 选择页码指示所在的布局
	 * 为true时显示底部的页码布局，否则显示默认的页码布局
	 * @param isBottom
	 */
	private void setBottomSelectPositionView(boolean isBottom) {
		if (isBottom) {
			selectPositionLayout.setVisibility(View.GONE);
			selectPositionLayoutBottom.setVisibility(View.VISIBLE);
			pagerPositionViewUtil = new PagerPositionViewUtil(this, selectPositionLayoutBottom);
		}else {
			selectPositionLayout.setVisibility(View.VISIBLE);
			selectPositionLayoutBottom.setVisibility(View.GONE);
			pagerPositionViewUtil = new PagerPositionViewUtil(this, selectPositionLayout);
		}
	}
	
	private void addViews(List<TabModel> datas) {
		int numColumn = (int)(rowCount * columnCount);
		// Guava's partition gives consecutive chunks of one page each, and the last chunk may be
		// shorter; 7 tabs with 6 per page give chunks of 6 and 1.
		List<List<TabModel>> listTabsModels = Lists.partition(datas, numColumn);
		for (int i = 0; i <= listTabsModels.size() - 1; i++) {
			List<TabModel> listTabs = listTabsModels.get(i);
			GridView gridView = createGridView(listTabs);
			menuVies.add(gridView);
		}
	}
	
	/**
	 * Every grid shares one click listener, so the positions it reports are local to the grid's
	 * own page.
	 */
	protected GridView createGridView(List<TabModel> listTabsModels) {
		GridView gridView = new GridView(this);
		gridView.setPadding(gridViewPadding, 0, gridViewPadding, 0);
		gridView.setColumnWidth(itemWidth);
		gridView.setVerticalSpacing(verticalSpacing);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setSelector(R.color.alpha_zero);	//设置点击背景色
		// The column count comes from the table, while setColumnWidth above uses the computed cell
		// width.
		gridView.setNumColumns((int)columnCount);	//设置每页列数
		gridView.setOnItemClickListener(gridViewItemClickListener);
		BaseAdapter adapter = getGridMenuAdapter(listTabsModels);
		gridView.setAdapter(adapter);
		return gridView;
	}

	protected BaseAdapter getGridMenuAdapter(List<TabModel> listTabsModels){
		ScrollMenuGridAdapter adapter = new ScrollMenuGridAdapter(this, listTabsModels,
				itemWidth, itemHeight);
		return adapter;
	}
	
	/**
	 * 菜单项点击，按当前页换算成总序号后跳转到内容页
	 * */
	AdapterView.OnItemClickListener gridViewItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {
			int currentPageCount = mViewPager.getCurrentItem();
			MLogUtil.e("test", "currentPageCount" + currentPageCount);
			MLogUtil.e("test", "currentMenuId" + id);
			// Converts the page-local position to an index in the full tab list: on the second
			// page (index 1), the third cell (2) with 6 per page gives 1 * 6 + 2 = 8.
			id = (int) (currentPageCount*pageCount + id);
			IntentToContentPage(ScrollMenuGridMain.this, id);
		}
	};

}
