/*
 * Tab container page: a row of equal-width text tabs above a ViewPager, with a cursor image that
 * slides under the selected tab. Subclasses fill statusList before onCreate, since its length
 * fixes pageSize and the tab width. During view setup they supply names and fragments through the
 * initTabNames and initFragmentList hooks. Tab clicks and swipes both go through moveCursor, which
 * keeps currentTabIndex, the cursor position and the pager's current item in step.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.basepage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseFragmentPagerAdapter;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.PxUtil;

import java.util.List;

public class BaseTabPageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	/**
	 * viewpage
	 */
	protected ViewPager baseTabViewPager;

	private LinearLayout tabTitleLayout;
	/**
	 * 页卡名字view列表
	 */
	private List<TextView> tabNameViews;
	protected List<String> tabNameStrs;
	private ImageView cursorImageView;// 标签下方的游标

	/**
	 * Screen width divided evenly by tab count; for example 720 px across 3 tabs gives 240 px per
	 * tab.
	 */
	private int tabWidth;// 标题宽度 默认为0

	protected BaseFragmentPagerAdapter adapter;
	/**
	 * viewpage基础连接类型
	 */
	protected int[] statusList;
	/**
	 * 加载页卡的fragment
	 */
	protected List<BaseFragment> fragmentList;
	/**
	 * 标签总数 默认为0
	 */
	protected int pageSize;
	/**
	 * 当前标签页 默认为0
	 */
	private int currentTabIndex;

	@Override
	public void initData() {
		// super first, because activity and the singletons are set there. A null statusList throws
		// here, and an empty one makes the tab width divide by zero.
		super.initData();
		pageSize = statusList.length;
		tabWidth = MBoxApplication.screenWidth / pageSize;
		tabNameViews = Lists.newArrayList();
		tabNameStrs = Lists.newArrayList();
		fragmentList = Lists.newArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		layoutID = R.layout.activity_base_tab_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * initTabNames must fill tabNameStrs before initTabTitleView reads it; the title views are
	 * found by super first.
	 */
	public void initView(View rootView) {
		super.initView(rootView);
		tabTitleLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_base_tab_title);
		baseTabViewPager = (ViewPager) rootView
				.findViewById(R.id.base_tab_viewpager);
		cursorImageView = (ImageView) rootView
				.findViewById(R.id.iv_base_tab_cursor);

		initTabNames();
		initTabTitleView();
		initFragmentList();
	}

	/**
	 * Sizes the cursor to one tab width and 2 dp high; the cursor's layout parameters must be
	 * RelativeLayout parameters for the cast to work.
	 */
	protected void initCursorView() {
		cursorImageView.setBackgroundResource(R.drawable.order_tab_selected);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cursorImageView
				.getLayoutParams();
		param.width = tabWidth;
		param.height = PxUtil.dip2px(activity, 2f);
		cursorImageView.setLayoutParams(param);
	}

	@Override
	public void setView() {
		super.setView();

		updateTitleLeftButtonView();

		// With the limit equal to the tab count, no page is destroyed when the user moves between
		// tabs.
		baseTabViewPager.setOffscreenPageLimit(pageSize);// 保留所有页卡
		initCursorView();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		baseTabViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Subclass overrides call super to clear the list, then add their fragments, so repeated view
	 * creation does not duplicate entries.
	 */
	protected void initFragmentList() {
		fragmentList.clear();
	}

	protected void initTabNames() {
		tabNameStrs.clear();
	}

	/**
	 * 初始化标题
	 */
	private void initTabTitleView() {
		// Without names no tabs are built. One view is made per page, so with pageSize 3 and two
		// names the third tab is blank, and names beyond pageSize are dropped.
		if (tabNameStrs.size() == 0)
			return;
		tabNameViews.clear();// clear标签集合
		tabTitleLayout.removeAllViews();// clear标签视图
		for (int i = 0; i < pageSize; i++) {
			TextView tabName = new TextView(activity);
			if (i <= tabNameStrs.size() - 1) {
				tabName.setText(tabNameStrs.get(i));
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			tabName.setLayoutParams(params);
			tabName.setTextColor(Color.BLACK);
			tabName.setSingleLine();
			tabName.setGravity(Gravity.CENTER);
			tabName.setOnClickListener(this);
			tabNameViews.add(tabName);
			tabTitleLayout.addView(tabName);
		}
	}

	/**
	 * 当前标签页 滑动到 toTab
	 * 
	 * @param toTab
	 */
	private void moveCursor(int toTab) {
		// The cursor slides from currentTabIndex * tabWidth to toTab * tabWidth; with 240 px tabs,
		// going from tab 0 to tab 2 moves it 0 to 480 px. setFillAfter keeps it at the end point.
		cursorImageView.clearAnimation();
		TranslateAnimation animation = new TranslateAnimation(currentTabIndex
				* tabWidth, tabWidth * toTab, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(true);
		cursorImageView.setAnimation(animation);
		animation.startNow();
		// Updated before setCurrentItem, so the nested onPageSelected call sees the new index and
		// leaves the running animation alone.
		currentTabIndex = toTab;
		baseTabViewPager.setCurrentItem(toTab, true);
	}

	/**
	 * 点击未选中的标签时切换页卡，否则交给父类处理
	 */
	@Override
	public void onClick(View view) {
		// A click on the already-selected tab, or on any non-tab view, falls through to the base
		// handler, which reacts only to the left title button.
		for (int i = 0; i < tabNameViews.size(); i++) {
			if (view.equals(tabNameViews.get(i))) {
				if (currentTabIndex != i) {
					moveCursor(i);
					return;
				}
			}
		}
		super.onClick(view);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the cursor only after a swipe; when moveCursor itself set the page, the index
		// already matches and nothing repeats.
		if (position != currentTabIndex)
			moveCursor(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
