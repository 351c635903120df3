/*
 * Lists one tab's points history, filtered by the status the parent tab page assigns. initData
 * seeds the list from the cache for the current user and that status. The initial and pull
 * requests go through GetIntegrolHistoryAction, and a successful reply of type 1004 reloads the
 * list from the cache and redraws it.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.history;

import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.integorl.IntegorlAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseTabPageListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.httpcontroller.action.integrol.GetIntegrolHistoryAction;
import com.melsafen.mboxlibrary.model.integrol.IntegorlHistoryItemModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.List;

/**
 * 积分记录详细fragment
 */
public class IntegrolHistoryTabDetailFragment extends BaseTabPageListFragment {
	private IntegorlAdapter integorlAdapter;

	private GetIntegrolHistoryAction historyAction;

	private List<IntegorlHistoryItemModel> integorlHistoryItemModels;

	public void initData() {
		super.initData();
		integorlAdapter = new IntegorlAdapter(activity);
		historyAction = new GetIntegrolHistoryAction(this, activity);
		integorlHistoryItemModels = Lists.newArrayList();
		// Looks up the cache by user id and this tab's status. The last argument is page number
		// times page size.
		integorlHistoryItemModels.addAll(mBoxAppcontent.getIntegorlHistoryItemModel(getUserId(), status, historyAction.getPageNum()
				* historyAction.getPageSize()));
	}

	public void setView() {
		super.setView();
		tabPageListView.setAdapter(integorlAdapter);
		initXListViewMode(RefreshListViewFragment.XListViewMode.BOTH);
		// Passes true only when the cache already holds at least 10 rows, so 9 cached rows give
		// false.
		updateFootView(integorlHistoryItemModels.size() >= 10);
		setModelView();
	}

	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		// The refresh calls pass this tab's status, while the load-more call takes no argument.
		historyAction.sendRefreshRequestWithDialog(status);
	}

	protected void pullRefreshRequest() {
		super.pullRefreshRequest();
		historyAction.sendRefreshRequestWithOutDialog(status);
	}

	protected void pullLoadMoreRequest() {
		super.pullLoadMoreRequest();
		historyAction.sendLoadMoreRequest();
	}

	public void setModelView() {
		super.setModelView();
		integorlAdapter.setData(integorlHistoryItemModels);
		integorlAdapter.notifyDataSetChanged();
	}

	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (1004 == requestType) {
			// Clears the list before refilling it, so the tab shows exactly what the cache returns
			// for this user and status.
			integorlHistoryItemModels.clear();
			integorlHistoryItemModels.addAll(mBoxAppcontent.getIntegorlHistoryItemModel(getUserId(), status, baseAction.getPageNum()
					* baseAction.getPageSize()));
			setModelView();
		}
	}

}
