/*
 * Shows the orders of one status as a list page. initData first fills the local list from the
 * cached orders for the current user and this page's status, so rows show before any network
 * reply. Both the initial request and a pull refresh ask GetOrderListAction for the same status.
 * When the order-list request succeeds, the list is rebuilt from the cache and handed back to the
 * adapter. Tapping a row opens the order detail page.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.order.orderlist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.order.OrderAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.OrderDetialFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.order.GetOrderListAction;
import com.melsafen.mboxlibrary.model.order.OrderListItemModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.List;

public class OrderListPageDetailFragment extends BaseTabPageListFragment {

	private GetOrderListAction getOrderListAction;

	private OrderAdapter orderAdapter;

	private List<OrderListItemModel> orderListItemModels;

	@Override
	public void initData() {
		super.initData();
		// The list must exist before the cached orders are added to it on the next lines.
		orderListItemModels = Lists.newArrayList();
		getOrderListAction = new GetOrderListAction(this, activity);
		orderAdapter = new OrderAdapter(activity);
		// Shows whatever the cache holds for this user and status until the refresh request
		// returns.
		orderListItemModels.addAll(mBoxAppcontent.getOrderListItemModels(getUserId(),
				status));
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);

	}

	@Override
	public void setView() {
		super.setView();
		tabPageListView.setAdapter(orderAdapter);
		// Refresh-only mode, so the list offers pull-to-refresh but no load-more.
		initXListViewMode(RefreshListViewFragment.XListViewMode.ONLYREFRESH);
		setModelView();
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		getOrderListAction.sendGetOrderListRefreshRequestWithDailog(status);
	}

	@Override
	protected void pullRefreshRequest() {
		super.pullRefreshRequest();
		getOrderListAction.sendGetOrderListRefreshRequestWithOutDailog(status);
	}

	@Override
	public void setModelView() {
		super.setModelView();
		orderAdapter.setData(orderListItemModels);
		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType,
			BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// order list request finished: reload the cached list for this status
		if (requestType == MBoxLibraryConstants.TYPE_ORDER_LIST) {
			// Clearing first keeps rows that are already in the list from being added a second
			// time.
			orderListItemModels.clear();
			orderListItemModels.addAll(mBoxAppcontent.getOrderListItemModels(
					getUserId(), status));
			setModelView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		OrderListItemModel orderListItemModel = orderAdapter
				.getItem(currentPosition);
		OrderDetialFragment orderDetialFragment = new OrderDetialFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("order_id", orderListItemModel.getId());
		// The detail page gets the page's status under the key "index".
		bundle.putInt("index", status);

		orderDetialFragment.setArguments(bundle);

		replaceFragment(orderDetialFragment, R.id.content_frame, true, true);
	}

}
