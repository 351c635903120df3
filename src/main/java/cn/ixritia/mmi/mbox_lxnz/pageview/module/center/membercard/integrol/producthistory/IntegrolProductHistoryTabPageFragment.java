/*
 * Builds the points-exchange history screen as three tabs of
 * IntegrolProductHistoryTabDetailFragment, one per order status in statusList. setView attaches
 * their pager adapter to the view pager.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.producthistory;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseFragmentPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageFragment;

import com.ixritia.mylibrary.utils.GetResouceUtil;

/**
 * 积分兑换历史
 */
public class IntegrolProductHistoryTabPageFragment extends BaseTabPageFragment {

	public void initData() {
		// Set before super.initData() so the statuses exist when the base setup runs. The tab
		// names follow in the same order.
		statusList = new int[] { 0, 1, 2 };
		super.initData();
	}

	protected void initTabNames() {
		super.initTabNames();
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_not_finish));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_canceled));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_done));
	}

	protected void initFragmentList() {
		super.initFragmentList();
		// 通过声明积分兑换订单状态，创建对应积分兑换订单列表数据fragment
		for (int i = 0; i < pageSize; i++) {
			IntegrolProductHistoryTabDetailFragment changeOrderDetailFragnetn = new IntegrolProductHistoryTabDetailFragment();
			// Each tab gets statusList[i], so statusList needs at least pageSize entries.
			changeOrderDetailFragnetn.setPageStatus(statusList[i]);
			fragmentList.add(changeOrderDetailFragnetn);
		}
		adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
	}

	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_change_history);
		baseTabViewPager.setAdapter(adapter);
	}

}
