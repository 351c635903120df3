/*
 * Adds no behavior of its own; it only passes the fragment manager and a list typed as plain
 * Fragment to its base class.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.adapter.NavigationPage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseFragmentPagerAdapter;

import java.util.List;

/**
 * 九宫格分页Adapter，同BaseFragmentPagerAdapter
 */
public class MyPageAdapter extends BaseFragmentPagerAdapter {

	public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
