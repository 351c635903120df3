/*
 * Shows one store's details and its coupons in a single refreshable list: a header with the store
 * info and action rows, then coupon items. The first data comes from values already cached in the
 * app content for the store id in the arguments. The initial requests then fetch the store info
 * and the coupon list. Each success re-reads the cache and calls setModelView to redraw.
 * Pull-to-refresh and load-more request only coupons. Tapping the address opens the map fragment,
 * a phone row opens the dialer, and a coupon opens its detail page.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cm.yicha.mmi.comm.view.ShopInfoRefreshListView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.storeinfo.StoreInfoActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.coupon.MyCouponImageListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon.CouponDetailFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.coupon.GetStoreCouponListAction;
import com.melsafen.mboxlibrary.httpcontroller.action.store.GetStoreInfoAction;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺信息界面
 */
public class StoreInfoFragment extends ActionItemFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the arguments; stays 0 when none are given.
     */
    private int storeId;
    private StoreInfoModel storeInfoModel;
    /**
     * Backing list for the adapter, rebuilt from the cache after each coupon-list success.
     */
    private List<CouponModel> couponModels;
    private MyCouponImageListAdapter couponListAdapter;

    private Intent intent;
    private GetStoreInfoAction getStoreInfoAction;
    private GetStoreCouponListAction shopCouponListAction;
    private ShopInfoRefreshListView shopInfoRefreshListView;

    @Override
    public void initData() {
        super.initData();
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_store);
        getStoreInfoAction = new GetStoreInfoAction(this, activity);
        shopCouponListAction = new GetStoreCouponListAction(this, activity);
        couponListAdapter = new MyCouponImageListAdapter(getActivity());
        couponModels = new ArrayList<CouponModel>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Callers must pass the id under exactly this key, "sotreId".
            storeId = bundle.getInt("sotreId");
            storeInfoModel = mBoxAppcontent.getStoreInfoModel(storeId);
            // Asks for pageNum * pageSize cached coupons. For example, page 2 with size 10 asks
            // for the first 20, so the product covers every page up to the current one.
            couponModels.addAll(mBoxAppcontent.getStoreCouponModels(shopCouponListAction.getPageNum() * shopCouponListAction.getPageSize(), storeId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView so that call sees this layout.
        layoutID = R.layout.mbox_shop_info;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        shopInfoRefreshListView = (ShopInfoRefreshListView) rootView.findViewById(R.id.lv_shop_info);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleLeftButtonView();
        updateTitleName(R.string.str_title_shop_info);
        setXListView(shopInfoRefreshListView);
        initXListViewMode(RefreshListViewFragment.XListViewMode.BOTH);
        // The header layout and the action rows are attached to the list view before the adapter
        // is set.
        shopInfoRefreshListView.setActionBodyLayout(getBodyLayout());
        shopInfoRefreshListView.setActionItemViews(actionItemVies);
        shopInfoRefreshListView.setAdapter(couponListAdapter);

        // The footer flag is true only with 10 or more coupons; for example, 9 cached coupons give
        // false.
        updateFootView(couponModels.size() >= 10);
        setModelView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        shopInfoRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        getStoreInfoAction.sendGetStoreInfoRequest(storeId);
        // Both requests go out together, and their results come back separately through
        // httpRequestSuccess.
        shopCouponListAction.sendRefreshRequest(storeId);
    }

    @Override
    protected void pullRefreshRequest() {
        super.pullRefreshRequest();
        // A refresh reloads only the coupons; the store info keeps whatever was last loaded.
        shopCouponListAction.sendRefreshRequest(storeId);
    }

    @Override
    protected void pullLoadMoreRequest() {
        super.pullLoadMoreRequest();
        shopCouponListAction.sendLoadMoreRequest();
    }

    @Override
    protected void setActionItemView() {
        super.setActionItemView();
        // Each row is registered with its type, and onClick later looks the rows up in
        // actionItemVies by that type.
        listActionViews.add(new StoreInfoActionItemView(getActivity(), ActionItemView.ActionItemType.ADDRESS, R.drawable.ic_right_address, R.string.str_address, this));
        listActionViews.add(new StoreInfoActionItemView(getActivity(), ActionItemView.ActionItemType.MOBILEPHONE, R.drawable.ic_right_mobile, R.string.str_mobilephone, this));
        listActionViews.add(new StoreInfoActionItemView(getActivity(), ActionItemView.ActionItemType.TELEPHONE, R.drawable.ic_right_tel, R.string.str_telephone, this));
        listActionViews.add(new StoreInfoActionItemView(getActivity(), ActionItemView.ActionItemType.TRAFFIC_INFO, R.drawable.shop_info_traffic_icon, R.string.str_traffic, this));
        listActionViews.add(new StoreInfoActionItemView(getActivity(), ActionItemView.ActionItemType.WORKING_TIME, R.drawable.shop_info_wording_time_icon, R.string.str_wording_time, this));
    }

    @Override
    public void setModelView() {
        super.setModelView();

        // Without store info the whole list is hidden, coupons included.
        if (storeInfoModel != null) {
            shopInfoRefreshListView.updateShopInfoHeadView(storeInfoModel);
            shopInfoRefreshListView.setVisibility(View.VISIBLE);
        } else {
            shopInfoRefreshListView.setVisibility(View.GONE);
        }
        // The coupon label is shown only when at least one coupon exists.
        if (couponModels.size() == 0) {
            shopInfoRefreshListView.setShopCheaperLableVisibility(false);
        } else {
            shopInfoRefreshListView.setShopCheaperLableVisibility(true);
        }
        couponListAdapter.setCouponModels(couponModels);
        couponListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared with each row's content view in turn, and the first match
        // is handled. Traffic, working time and any other view fall through to super.onClick.
        // These branches read storeInfoModel, which is non-null whenever setModelView has made the
        // list visible.
        ActionItemView addressView = actionItemVies.get(ActionItemView.ActionItemType.ADDRESS);
        if (v.equals(addressView.getContentView())) {
            StoreAddressMapFragment addressMapFragment = new StoreAddressMapFragment();
            addressMapFragment.setDataModel(storeInfoModel);
            replaceFragment(addressMapFragment, R.id.content_frame, true, true);
            return;
        }
        ActionItemView mobilePhoneView = actionItemVies.get(ActionItemView.ActionItemType.MOBILEPHONE);
        if (v.equals(mobilePhoneView.getContentView())) {
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            Uri uri_mobile = Uri.parse("tel:" + storeInfoModel.getCellphone());
            intent = new Intent(Intent.ACTION_DIAL, uri_mobile);
            startActivity(intent);
            return;
        }
        ActionItemView telePhoneView = actionItemVies.get(ActionItemView.ActionItemType.TELEPHONE);
        if (v.equals(telePhoneView.getContentView())) {
            Uri uri_tel = Uri.parse("tel:" + storeInfoModel.getTelephone());
            intent = new Intent(Intent.ACTION_DIAL, uri_tel);
            startActivity(intent);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void httpRequestSuccess(String requestCallBack, int requestType, BaseAction action) {
        // 1020: store coupon list, 1043: store info
        if (requestType == MBoxLibraryConstants.TYPE_STORE_COUPON_LIST) {
            // Only the coupon-list result goes to the superclass; the store-info result is handled
            // here alone.
            super.httpRequestSuccess(requestCallBack, requestType, action);
            // Clearing first and then reading pageNum * pageSize items rebuilds the full list, for
            // both refresh and load-more, instead of appending.
            couponModels.clear();
            couponModels.addAll(mBoxAppcontent.getStoreCouponModels(action.getPageNum() * action.getPageSize(), storeId));
            setModelView();
        } else if (requestType == MBoxLibraryConstants.TYPE_STORE_INFO) {
            storeInfoModel = mBoxAppcontent.getStoreInfoModel(storeId);
            setModelView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        CouponDetailFragment couponDetailFragment = new CouponDetailFragment();
        // The item is read at currentPosition from the base class, not at the position parameter,
        // after super.onItemClick has run.
        CouponModel couponModel = couponListAdapter.getItem(currentPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_id", couponModel.getId());
        // Passed to the detail page together with the coupon id.
        bundle.putBoolean("show_receive_coupon", true);
        couponDetailFragment.setArguments(bundle);
        replaceFragment(couponDetailFragment, R.id.content_frame, true, true);
    }

}
