/*
 * Builds the reserve-list screen as a tabbed pager with three tabs: all, going and over. initData
 * sets the status code for each tab, and the base initialization then drives initTabNames and
 * initFragmentList. initFragmentList makes one MyReserveListTabDetailFragment per tab and hands
 * each its status. setView attaches the resulting pager adapter and sets the screen title.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.reservelist;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseFragmentPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageFragment;

import com.ixritia.mylibrary.utils.GetResouceUtil;

public class MyReserveListTabPageFragment extends BaseTabPageFragment {

	@Override
	public void initData() {
		// Index i here matches tab i and fragment i: -1 for all, 0 for going, 1 for over. It is
		// set before super.initData() runs.
		statusList = new int[] {-1, 0, 1};
		super.initData();
	}

	@Override
	protected void initTabNames() {
		super.initTabNames();
		// Tab names are added in the same order as statusList, so the titles line up with the
		// status each fragment gets.
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_all));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_going));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_over));
	}

	@Override
	protected void initFragmentList() {
		super.initFragmentList();
		// statusList[i] is read for each index, so pageSize must not exceed the three entries
		// above.
		for (int i = 0; i < pageSize; i++) {
			MyReserveListTabDetailFragment fragment = new MyReserveListTabDetailFragment();
			fragment.setPageStatus(statusList[i]);
			fragmentList.add(fragment);
		}
		adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_myorder);
		baseTabViewPager.setAdapter(adapter);
	}
}
