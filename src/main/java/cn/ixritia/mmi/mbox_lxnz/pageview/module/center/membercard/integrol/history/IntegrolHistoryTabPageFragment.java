/*
 * Builds the points-history screen as three tabs. Each tab is an IntegrolHistoryTabDetailFragment
 * bound to one entry of statusList, and setView attaches their pager adapter to the view pager.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.history;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseFragmentPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageFragment;

import com.ixritia.mylibrary.utils.GetResouceUtil;

/**
 * 积分记录
 */
public class IntegrolHistoryTabPageFragment extends BaseTabPageFragment {

	public void initData() {
		// Assigned before super.initData() so the statuses exist when the base setup runs. The tab
		// names below are added in the same order.
		statusList = new int[] { -1, 0, 1 };
		super.initData();
	}

	protected void initTabNames() {
		super.initTabNames();
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_all));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_get_int));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_put_out));
	}

	protected void initFragmentList() {
		super.initFragmentList();
		// 通过声明积分记录状态，创建对应积分列表数据fragment
		for (int i = 0; i < pageSize; i++) {
			IntegrolHistoryTabDetailFragment orderDetailFragnetn = new IntegrolHistoryTabDetailFragment();
			// The loop indexes statusList directly, so statusList must have at least pageSize
			// entries.
			orderDetailFragnetn.setPageStatus(statusList[i]);
			fragmentList.add(orderDetailFragnetn);
		}
		adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
	}

	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_history);
		baseTabViewPager.setAdapter(adapter);
	}
}
