/*
 * Shows the points-exchange product list. initData fills the list from cached app data and builds
 * the request action and adapter, and setView binds the adapter to the XListView and renders it.
 * The initial request and both pull handlers go through GetIntegrolProductListAction. When a reply
 * of request type 1010 succeeds, httpRequestSuccess reloads the list from mBoxAppcontent and calls
 * setModelView, so results reach the screen only through that cache. Tapping a row opens
 * IntegrolProductDetailFragment with the product id.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.integorl.IntegrolListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.RefreshListViewFragment;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.httpcontroller.action.integrol.GetIntegrolProductListAction;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.weight.XListView.XListView;

import java.util.List;

/**
 * 积分兑换商品列表
 */
public class IntegrolProductListFragment extends RefreshListViewFragment implements AdapterView.OnItemClickListener {
	private XListView integrolProductListView;

	private List<IntegrolProductModel> integrolProductModels;

	private GetIntegrolProductListAction productListAction;

	private IntegrolListAdapter adapter;

	/**
	 * Must run before setView and setModelView, which use the adapter and list created here.
	 */
	public void initData() {
		super.initData();
		integrolProductModels = Lists.newArrayList();
		productListAction = new GetIntegrolProductListAction(this, activity);
		adapter = new IntegrolListAdapter(activity);

		// Seeds the list from the cache before any request returns. The argument is page number
		// times page size, so page 2 of size 10 gives 20.
		integrolProductModels.addAll(mBoxAppcontent.getIntegrolListModels(productListAction.getPageNum() * productListAction.getPageSize()));
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigned before the super call so the value is in place when the base onCreateView runs.
		layoutID = R.layout.integrol_product_list;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void initView(View rootView) {
		super.initView(rootView);
		integrolProductListView = (XListView) rootView.findViewById(R.id.lv_integrol_product_list);
	}

	public void setView() {
		super.setView();
		updateTitleLeftButtonView();
		updateTitleName(R.string.str_integorl_change);

		setXListView(integrolProductListView);
		initXListViewMode(XListViewMode.BOTH);

		integrolProductListView.setAdapter(adapter);
		// 透明白色分隔线
		integrolProductListView.setDivider(new ColorDrawable(16777215));
		// Converts 12 dp to pixels for the current screen density, so the gap between products
		// scales with the device.
		integrolProductListView.setDividerHeight(PxUtil.dip2px(activity, 12f));

		// Renders whatever initData loaded from the cache.
		setModelView();
	}

	public void setViewListener() {
		super.setViewListener();
		integrolProductListView.setOnItemClickListener(this);
	}

	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		productListAction.sendRefreshIntegrolRequestWithDialog();
	}

	protected void pullRefreshRequest() {
		super.pullRefreshRequest();
		// Sends the same refresh as the initial request but without the dialog.
		productListAction.sendRefreshIntegrolRequestWithOutDialog();
	}

	protected void pullLoadMoreRequest() {
		super.pullLoadMoreRequest();
		productListAction.sendLoadMoreIntegrolRequest();
	}

	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// Handles only replies of type 1010. The list is cleared and then refilled from the cache
		// using the page values of the action that answered, so a refresh replaces rows instead of
		// appending them.
		if (1010 == requestType) {// 刷新
			integrolProductModels.clear();
			integrolProductModels.addAll(mBoxAppcontent.getIntegrolListModels(baseAction.getPageNum() * baseAction.getPageSize()));
			setModelView();
		}
	}

	public void setModelView() {
		super.setModelView();
		// An empty list hides the XListView entirely, and the adapter is still given the empty
		// list.
		if (integrolProductModels.size() == 0) {
			integrolProductListView.setVisibility(View.GONE);
		} else {
			integrolProductListView.setVisibility(View.VISIBLE);
		}
		adapter.setIntegrolProductModels(integrolProductModels);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the row model from the adapter the parent reports and casts it to
		// IntegrolProductModel. Its id goes to the detail page under the key "id".
		IntegrolProductModel model = (IntegrolProductModel) parent.getAdapter().getItem(position);

		IntegrolProductDetailFragment integrolProductDetailFragment = new IntegrolProductDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", model.getId());
		integrolProductDetailFragment.setArguments(bundle);

		replaceFragment(integrolProductDetailFragment, R.id.content_frame, true, true);
	}

}
