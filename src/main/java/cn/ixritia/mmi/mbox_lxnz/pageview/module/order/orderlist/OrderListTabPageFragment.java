/*
 * Builds the order-list pager with one tab per order status. Each tab's page is an
 * OrderListPageDetailFragment given one entry of statusList. The adapter is created from those
 * pages and set on the ViewPager in setView.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.order.orderlist;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseFragmentPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageFragment;

import com.ixritia.mylibrary.utils.GetResouceUtil;

public class OrderListTabPageFragment extends BaseTabPageFragment{

	@Override
	public void initData() {
		// Assigned before super.initData runs. Tab i shows status statusList[i], so the names
		// added below must stay in the same order: 0, 2 and 1 pair with the not-finished, canceled
		// and done titles.
		statusList = new int[] {0,2,1};
		super.initData();
	}
	@Override
	protected void initTabNames() {
		super.initTabNames();
		
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_not_finish));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_canceled));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_done));
	}
	
	@Override
	protected void initFragmentList() {
		super.initFragmentList();
		for (int i = 0; i < pageSize; i++) {
			OrderListPageDetailFragment fragment = new OrderListPageDetailFragment();
			fragment.setPageStatus(statusList[i]);
			fragmentList.add(fragment);
		}
		// Created only after the loop has filled fragmentList.
		adapter = new BaseFragmentPagerAdapter(
				getChildFragmentManager(), fragmentList);
	}
	
	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_order_list);
		baseTabViewPager.setAdapter(adapter);
	}

}
