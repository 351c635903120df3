/*
 * Lists the user's coupons for one status tab with pull-to-refresh and load-more, and opens a
 * coupon's detail page on tap. The list is filled from mBoxAppcontent's cached user coupons, sized
 * by page number times page size, at start and again after each list response, and handed to
 * MyCouponListAdapter. Network paging runs through GetUserCouponListAction, using the inherited
 * status and getUserId.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.coupon.MyCouponListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.coupon.GetUserCouponListAction;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCouponTabDetailFragment extends BaseTabPageListFragment implements AdapterView.OnItemClickListener {

    private GetUserCouponListAction getCouponListAction;

    private List<CouponModel> couponModels;
    private MyCouponListAdapter adapter;
    private int listItemPadding;
    protected RelativeLayout baseTabPageBg;

    @Override
    public void initData() {
        super.initData();
        listItemPadding = GetResouceUtil.getDimensionPixelOffset(getActivity(), R.dimen.coupon_list_item_margin);
        adapter = new MyCouponListAdapter(getActivity());
        getCouponListAction = new GetUserCouponListAction(this, getActivity());
        couponModels = new ArrayList<>();
        // The count argument is page number times page size, e.g. 2 × 10 = 20.
        couponModels.addAll(mBoxAppcontent.getUserCouponModels((getCouponListAction.getPageNum() * getCouponListAction.getPageSize()), getUserId(), status));
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        baseTabPageBg = (RelativeLayout) rootView.findViewById(R.id.rl_base_tab_page_parent);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        // The first load shows a dialog; pull-to-refresh uses the no-dialog variant with the same
        // status.
        getCouponListAction.sendRefreshRequestWithDailog(status);
    }

    @Override
    protected void pullLoadMoreRequest() {
        super.pullLoadMoreRequest();
        getCouponListAction.sendLoadMoreRequest();
    }

    @Override
    protected void pullRefreshRequest() {
        super.pullRefreshRequest();
        getCouponListAction.sendRefreshRequestWithNoDailog(status);
    }

    @Override
    public void setView() {
        super.setView();
        baseTabPageBg.setBackgroundResource(R.color.coupon_list_bg);
        tabPageListView.setAdapter(adapter);
        tabPageListView.setDividerHeight(listItemPadding);
        tabPageListView.setPadding(listItemPadding, 0, listItemPadding, 0);
        this.initXListViewMode(RefreshListViewFragment.XListViewMode.BOTH);
        // updateFootView gets true only when 10 or more coupons are already cached.
        updateFootView(couponModels.size() >= 10);
        setModelView();
    }

    @Override
    public void setModelView() {
        super.setModelView();
        adapter.setCouponModels(couponModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
        super.httpRequestSuccess(successMessage, requestType, baseAction);
        if (requestType == MBoxLibraryConstants.TYPE_MY_COUPON_LIST) {
            couponModels.clear();
            // Each response replaces the list with the cached coupons up to the action's page
            // number times page size, so load-more results arrive as a larger count rather than by
            // appending.
            couponModels.addAll(mBoxAppcontent.getUserCouponModels((baseAction.getPageNum() * baseAction.getPageSize()), getUserId(), status));
            setModelView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        CouponDetailFragment couponDetailFragment = new CouponDetailFragment();
        // The coupon is read at currentPosition, not at the position argument. Only its id goes
        // into the arguments, and the detail page looks the model up in mBoxAppcontent itself.
        CouponModel couponModel = adapter.getItem(currentPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_id", couponModel.getId());
        couponDetailFragment.setArguments(bundle);
        replaceFragment(couponDetailFragment, R.id.content_frame, true, true);
    }

}
