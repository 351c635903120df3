/*
 * Activity base that places the subclass's layout inside a SlidingMenu. setContentView puts the
 * inflated layout in the menu's content layer and then makes the menu itself the window content.
 * setBehindContentView fills the layer underneath. One SlidingMenu instance is created on first
 * access and every method here forwards to it.
 */
package com.melsafen.mboxlibrary.weight.SlidingMenu;

import android.view.View;
import android.view.ViewGroup;

import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;

/**
 * 带侧滑菜单的Activity：setContentView的内容放进SlidingMenu，SlidingMenu作为窗口内容
 */
public class SlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with no parent drops the layout root's own layout params; setContent then
		// applies MATCH_PARENT.
		getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResID, null));
		// The content must be in the menu before the menu is handed to the window.
		super.setContentView(getSlidingMenu());
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		// Without explicit params the menu view fills the whole behind layer.
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// Replaces any menu view set earlier, since setMenu clears the layer first.
		getSlidingMenu().setMenu(view, layoutParams);
	}

	/**
	 * 首次调用时创建（BaseActivity.onCreate中setContentView、initView都会用到）
	 */
	@Override
	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	/**
	 * 没有ActionBar，窗口内容整体随菜单滑动
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean enable) {
	}

	@Override
	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	/**
	 * 只有左侧菜单
	 */
	@Override
	public void showSecondaryMenu() {
		getSlidingMenu().showMenu();
	}

	@Override
	public void showContent() {
		getSlidingMenu().showContent();
	}

	@Override
	public void toggle() {
		getSlidingMenu().toggle();
	}
}
