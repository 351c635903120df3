/*
 * Pager adapter that serves fragments straight from the list passed to its constructor.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页卡Adapter：每页一个fragment，顺序同列表
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The list is kept by reference, so later changes to it change the page count and content the
	 * pager sees.
	 */
	private List<? extends Fragment> fragmentList;

	public BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
