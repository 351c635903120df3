/*
 * Lets the user pick a coupon for an order and hands the choice back through the shared
 * mBoxAppcontent before returning to the previous page. initData fills the list at once from
 * coupons already held in mBoxAppcontent for status 100, and sendInitHttpRequest asks for a fresh
 * list. When the reply arrives, httpRequestSuccess rebuilds the list from mBoxAppcontent and
 * pushes it to the adapter through setModelView. A tap on a row stores that coupon, while the
 * cancel button clears the stored one.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.coupon.CouponSelectListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.coupon.GetUserCouponListAction;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.weight.XListView.XListView;

import java.util.List;

/**
 * 选择优惠券列表页
 */
public class SelectCouponListFragment extends RefreshListViewFragment {

	/**
	 * Status code passed both to the request and to every read from mBoxAppcontent, so the cached
	 * list and the refreshed list use the same filter.
	 */
	private final static int COUPON_STATUS = 100;
	protected List<CouponModel> couponModels;
	private CouponSelectListAdapter couponSelectListAdapter;
	private GetUserCouponListAction getCouponListAction;
	private XListView selectCouponListView;
	private Button cancelCouponSelect;

	@Override
	public void initData() {
		super.initData();
		couponModels = Lists.newArrayList();
		couponSelectListAdapter = new CouponSelectListAdapter(activity);
		getCouponListAction = new GetUserCouponListAction(this, activity);
		// The first argument is pageNum × pageSize of the new action, for example 1 × 10 = 10.
		couponModels.addAll(mBoxAppcontent.getUserCouponModels(getCouponListAction.getPageNum() * getCouponListAction.getPageSize(), getUserId(), COUPON_STATUS));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.select_coupon_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		selectCouponListView = (XListView) rootView.findViewById(R.id.lv_coupon_select_list);
		cancelCouponSelect = (Button) rootView.findViewById(R.id.btn_cancel_coupon_select);
	}

	@Override
	public void sendInitHttpRequest() {
		getCouponListAction.sendGetSelectCouponListRequest(COUPON_STATUS);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_select_coupon);
		updateTitleLeftButtonView();
		setXListView(selectCouponListView);
		initXListViewMode(XListViewMode.NOTHING);
		// The footer is shown only when there are at least 10 coupons; with 9 the argument is
		// false.
		updateFootView(couponModels.size() < 10 ? false : true);
		selectCouponListView.setAdapter(couponSelectListAdapter);
		setModelView();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		cancelCouponSelect.setOnClickListener(this);
		selectCouponListView.setOnItemClickListener(this);
	}

	@Override
	public void setModelView() {
		super.setModelView();
		couponSelectListAdapter.setCouponModels(couponModels);
		couponSelectListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(cancelCouponSelect)) { // 取消选择优惠券
			mBoxAppcontent.setOrderCouponModel(null); // 清理model
			popBackToLastPage();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Reads currentPosition rather than the position argument, so it depends on the value in
		// place once super.onItemClick has returned.
		CouponModel couponModel = couponSelectListAdapter.getItem(currentPosition);
		// A null item leaves the stored order coupon as it was but still returns to the previous
		// page.
		if (couponModel != null) {
			mBoxAppcontent.setOrderCouponModel(couponModel);
		}
		popBackToLastPage();
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (requestType == MBoxLibraryConstants.TYPE_MY_COUPON_LIST) {
			// The list is cleared first so the reply replaces the shown coupons instead of being
			// appended to them.
			couponModels.clear();
			couponModels.addAll(mBoxAppcontent.getUserCouponModels(baseAction.getPageNum() * baseAction.getPageSize(), getUserId(), COUPON_STATUS));
			setModelView();
		}
	}
}
