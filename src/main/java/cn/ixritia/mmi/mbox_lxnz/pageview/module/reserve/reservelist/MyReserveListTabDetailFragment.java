/*
 * Shows one tab of the reserve list, filtered by the inherited status value. initData seeds the
 * list from the cached data in mBoxAppcontent so rows show before any network reply. The
 * GetReserveListAction, created with this fragment as its listener, sends the first,
 * pull-to-refresh and load-more requests, and reports back through httpRequestSuccess. Each
 * reserve-list reply refills the same list from the cache and rebinds it through setModelView; a
 * row tap opens the reserve detail screen.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.reservelist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.reserve.ReserveAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveDetailFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.reserve.GetReserveListAction;
import com.melsafen.mboxlibrary.model.reserve.ReserveListItemModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.List;

public class MyReserveListTabDetailFragment extends BaseTabPageListFragment {

	/**
	 * Holds reserveListItemModels once setModelView passes them in, and is looked up again on item
	 * clicks.
	 */
	private ReserveAdapter reserveAdapter;

	private GetReserveListAction getReserveListAction;
	
	/**
	 * Created once in initData and then refilled in place (clear then addAll), so this reference
	 * never changes after initData.
	 */
	private List<ReserveListItemModel> reserveListItemModels;


	@Override
	public void initData() {
		super.initData();
		getReserveListAction = new GetReserveListAction(this, activity);
		reserveAdapter = new ReserveAdapter(activity);

		reserveListItemModels = Lists.newArrayList();
		// The cache read is capped at pageNum * pageSize. For example, pageNum 1 and pageSize 10
		// request up to 10 items for this user and status.
		reserveListItemModels.addAll(mBoxAppcontent.getReserveListItemModel(getUserId(), status,
				getReserveListAction.getPageNum() * getReserveListAction.getPageSize()));
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();// 发送默认第一次请求
		// Only the first request shows a dialog; pull-to-refresh uses the dialog-less variant
		// below.
		getReserveListAction.sendRefreshRequestWithDailog(status);
	}
	
	@Override
	protected void pullRefreshRequest() {
		super.pullRefreshRequest();
		getReserveListAction.sendRefreshRequestWithOutDailog(status);
	}
	
	@Override
	protected void pullLoadMoreRequest() {
		super.pullLoadMoreRequest();
		getReserveListAction.sendLoadMoreRequest();
	}

	@Override
	public void setView() {
		super.setView();
		tabPageListView.setAdapter(reserveAdapter);
		initXListViewMode(RefreshListViewFragment.XListViewMode.BOTH);
		// The footer is shown only when the cached list already holds 10 or more items. A cache
		// with 9 items passes false.
		updateFootView(reserveListItemModels.size() >= 10);
		setModelView();
	}

	@Override
	public void setModelView() {
		super.setModelView();
		reserveAdapter.setData(reserveListItemModels);
		reserveAdapter.notifyDataSetChanged();
	}

	@Override
	public void httpRequestSuccess(final String successMessage, final int requestType, final BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// 预约列表请求
		if (requestType == MBoxLibraryConstants.TYPE_RESERVE_LIST) {
			reserveListItemModels.clear();
			// Uses the page count of the action that answered, so after a load-more the cap grows
			// to cover every page fetched so far, e.g. page 3 of size 10 reads up to 30.
			reserveListItemModels.addAll(mBoxAppcontent.getReserveListItemModel(getUserId(), status,
				baseAction.getPageNum() * baseAction.getPageSize()));
			setModelView();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The item is looked up by the inherited currentPosition, not by the position argument,
		// after the base handler has run.
		ReserveListItemModel model = reserveAdapter.getItem(super.currentPosition);
		ReserveDetailFragment reserveDetailFragment = new ReserveDetailFragment();
		Bundle bundle = new Bundle();
		// The detail fragment reads the reserve id under the key "orderId".
		bundle.putInt("orderId", model.getId());
		reserveDetailFragment.setArguments(bundle);
		// Swaps the detail fragment into content_frame; the two true flags are passed through to
		// the base replaceFragment.
		replaceFragment(reserveDetailFragment, R.id.content_frame, true, true);
	}

}
