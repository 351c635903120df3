/*
 * Main activity for the sliding-menu navigation style. It puts the first tab's fragment in the
 * content frame and a LeftMenuFragment in the menu frame, and sizes the menu from the screen
 * width. LeftMenuFragment calls back into switchContent to replace the content and close the menu.
 * The activity also registers itself on AppContent as t1_main and starts an update check when it
 * is created.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t1;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.pageview.SwitchUtil;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.task.CheckUpdateTask;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.weight.SlidingMenu.SlidingFragmentActivity;
import com.melsafen.mboxlibrary.weight.SlidingMenu.SlidingMenu;

import java.util.List;

public class SlidingMenuMain extends SlidingFragmentActivity {

	private List<TabModel> tabs;
	private SlidingMenu slidingMenu;
	private LeftMenuFragment leftMenuFragment;
	private BaseFragment mContent;
	private Bundle leftBundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t1_main_content_layout;
		super.onCreate(savedInstanceState);
		new CheckUpdateTask(this, false).execute();
	}

	@Override
	public void initData() {
		super.initData();
		tabs = MBoxAppcontent.getInstance().getTabModels();
		leftBundle = new Bundle();
	}
	

	@Override
	public void initView() {
		super.initView();
		slidingMenu = getSlidingMenu();
		leftMenuFragment = new LeftMenuFragment();
		// If the main layout has no menu_frame, the menu is placed behind the content and opened
		// by sliding. Otherwise the menu already sits in the layout, so an empty view goes behind
		// and sliding is turned off.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.mbox_t1_left_menu_layout);
			slidingMenu.setSlidingEnabled(true);
			slidingMenu.setTouchModeAbove(1);
		} else {
			View behindView = new View(this);
			setBehindContentView(behindView);
			slidingMenu.setSlidingEnabled(false);
			slidingMenu.setTouchModeAbove(2);
		}
	}

	/**
	 * 设置slidingMenu右侧视图的触摸模式
	 * @param model 触摸模式
	 */
	public void setSlidingMenuTouchModel(int model){
		
		if (slidingMenu!=null) {
			slidingMenu.setTouchModeAbove(model);
		}
	}
	
	@Override
	public void setView() {
		super.setView();
		
		if (mContent==null) {
			// Keeps an existing content fragment and falls back to the first tab only when none is
			// set, so tabs must not be empty.
			mContent = SwitchUtil.categaryFragment(tabs.get(0));
		}
		mContent.setTitleLeftButtonType(1);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
		
		leftMenuFragment.setArguments(leftBundle);
		// leftFragment
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, leftMenuFragment).commit();
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// For example, on a 1080-pixel-wide screen the menu is 648 pixels wide and the shadow is
		// 276.
		slidingMenu.setBehindWidth((int)(MBoxApplication.screenWidth*0.6f));
		slidingMenu.setShadowWidth((int)(MBoxApplication.screenWidth*0.256f));
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindScrollScale(0.25f);
	    slidingMenu.setFadeDegree(0.25f);
		//添加appContent的引用
		AppContent.getInstance(this).t1_main = this;
	}

	public void switchContent(BaseFragment fragment) {
		mContent = fragment;
		mContent.setTitleLeftButtonType(1);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		Handler _Handler = new Handler();
		// Closing is posted 50 ms later instead of being run inline, which gives the
		// just-committed transaction time to run first on the main thread.
		_Handler.postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	/**
	 * Used when the tapped tab is already shown; it only closes the menu.
	 */
	public void switchContent() {
		Handler _Handler = new Handler();
		_Handler.postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	@Override
	public void toggle() {
		// The toggle is deferred by 50 ms in the same way, and super is not called.
		Handler _Handler = new Handler();
		_Handler.postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().toggle();
			}
		}, 50);
	}

}
