/*
 * Shows the user's coupons as three tabbed pages, one per coupon status. initData sets the
 * statuses, initTabNames adds a title for each, and initFragmentList builds one detail page per
 * status, matched by index. setView then attaches the resulting pager adapter to the base class's
 * view pager.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.BaseFragmentPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageFragment;

import com.ixritia.mylibrary.utils.GetResouceUtil;

public class MyCouponTabPageFragment extends BaseTabPageFragment {

	@Override
	public void initData() {
		// 默认三个 状态等待判断
		statusList = new int[] { 0, 1, -1 };
		super.initData();
	}

	@Override
	protected void initTabNames() {
		super.initTabNames();
		tabNameStrs.add(GetResouceUtil.getString(activity,R.string.tab_title_name_is_not_used));
		tabNameStrs.add(GetResouceUtil.getString(activity,R.string.tab_title_name_is_used));
		tabNameStrs.add(GetResouceUtil.getString(activity, R.string.tab_title_name_is_gone));
	}

	@Override
	protected void initFragmentList() {
		super.initFragmentList();
		// statusList[i] is read for each page, so pageSize must not exceed the array's length of
		// three.
		for (int i = 0; i < pageSize; i++) {
			MyCouponTabDetailFragment fragment = new MyCouponTabDetailFragment();
			fragment.setPageStatus(statusList[i]);
			fragmentList.add(fragment);
		}
		adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
	}

	@Override
	public void setView() {
		super.setView();

		updateTitleLeftButtonView();
		updateTitleName(R.string.profile_mycoupon);
		baseTabViewPager.setAdapter(adapter);
	}
}
