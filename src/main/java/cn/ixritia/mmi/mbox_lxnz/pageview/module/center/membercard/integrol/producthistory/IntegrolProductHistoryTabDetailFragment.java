/*
 * Lists one tab of points-exchange orders, filtered by the status the parent tab page sets.
 * initData seeds the list from the cache for that status, and requests go through
 * GetIntegrolChangeHistoryAction. A successful reply of type 1009 reloads the list from the cache
 * and redraws it. Tapping a row opens IntegrolDetailFragment for that order.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.producthistory;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.integorl.IntegorlChangeAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.IntegrolDetailFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.httpcontroller.action.integrol.GetIntegrolChangeHistoryAction;
import com.melsafen.mboxlibrary.model.integrol.IntegorlProductHistoryModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.List;

/**
 * 积分兑换详细Fragment（商品列表）
 */
public class IntegrolProductHistoryTabDetailFragment extends BaseTabPageListFragment {

	private IntegorlChangeAdapter integorlChangeAdapter;
	private GetIntegrolChangeHistoryAction changeHistoryAction;
	private List<IntegorlProductHistoryModel> integorlProductHistoryModels;

	@Override
	public void initData() {
		super.initData();
		integorlChangeAdapter = new IntegorlChangeAdapter(activity);
		integorlProductHistoryModels = Lists.newArrayList();
		changeHistoryAction = new GetIntegrolChangeHistoryAction(this, activity);
		// Unlike the points history, this cache lookup takes no user id. It uses only the status
		// and page number times page size, so page 1 of size 10 gives 10.
		integorlProductHistoryModels.addAll(mBoxAppcontent.getIntegrolProductHistoryModels(status, changeHistoryAction.getPageNum()
				* changeHistoryAction.getPageSize()));
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		changeHistoryAction.sendGetHistoryRefreshRequestWithDialog(status);
	}

	@Override
	public void setView() {
		super.setView();
		tabPageListView.setAdapter(integorlChangeAdapter);
		initXListViewMode(RefreshListViewFragment.XListViewMode.BOTH);
		// Passes true only when at least 10 cached orders are present: 10 gives true and 9 gives
		// false.
		updateFootView(integorlProductHistoryModels.size() >= 10);
		setModelView();
	}

	@Override
	protected void pullRefreshRequest() {
		super.pullRefreshRequest();
		changeHistoryAction.sendGetHistoryRefreshRequestWithOutDialog(status);
	}

	@Override
	protected void pullLoadMoreRequest() {
		super.pullLoadMoreRequest();
		// Load-more passes no status, unlike the two refresh calls.
		changeHistoryAction.sendLoadMoreHistoryRefreshReqeust();
	}

	@Override
	public void setModelView() {
		super.setModelView();
		integorlChangeAdapter.setData(integorlProductHistoryModels);
		integorlChangeAdapter.notifyDataSetChanged();
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (1009 == requestType) {
			// Clearing first means a refresh replaces the rows instead of appending to them.
			integorlProductHistoryModels.clear();
			integorlProductHistoryModels.addAll(mBoxAppcontent.getIntegrolProductHistoryModels(status, baseAction.getPageNum()
					* baseAction.getPageSize()));
			setModelView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Looks up the row by the inherited currentPosition rather than the position argument,
		// after the base handler has run. The order id goes to the detail page under the key
		// "integorl_orderid".
		IntegorlProductHistoryModel model = integorlChangeAdapter.getItem(currentPosition);
		IntegrolDetailFragment integrolDetailFragment = new IntegrolDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("integorl_orderid", model.getId());
		integrolDetailFragment.setArguments(bundle);
		replaceFragment(integrolDetailFragment, R.id.content_frame, true, true);
	}
}
