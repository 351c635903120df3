/*
 * First page of a two-step area picker. It fetches the province list with GetAreaListAction, shows
 * it in a sticky-header list, and on a tap opens ChooseRegionFragment for that province. The
 * caller's OnAddressSelectListener and back class name pass unchanged to the region page, which
 * reports the final text and pops back. ChooseRegionFragment extends this class and reuses its
 * list, adapter and response handling.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.address.AddressChooseAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.address.GetAreaListAction;
import com.melsafen.mboxlibrary.model.address.AreaListModel;
import com.melsafen.mboxlibrary.model.address.AreaModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.weight.stickylistheaders.StickyListHeadersListView;

public class ChooseProvinceFragment extends BaseFragment implements OnItemClickListener {

	/**
	 * These fields are protected so ChooseRegionFragment can work with the same list view,
	 * adapter, action and listener.
	 */
	protected StickyListHeadersListView addressListView;
	protected AddressChooseAdapter adapter;
	protected AreaListModel areaListModel;
	protected GetAreaListAction getAreaListAction;
	protected OnAddressSelectListener onAddressSelectListener;

	@Override
	public void initData() {
		super.initData();
		getAreaListAction = new GetAreaListAction(this, activity);
		adapter = new AddressChooseAdapter(activity);

		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.address_area_list_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		addressListView = (StickyListHeadersListView) rootView.findViewById(R.id.lv_area_list);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_add_address);
		updateTitleLeftButtonView();
		addressListView.setDrawingListUnderStickyHeader(true);
		addressListView.setAdapter(adapter);
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		getAreaListAction.sendGetProvinceRequest();
	}

	public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
		this.onAddressSelectListener = onAddressSelectListener;
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		addressListView.setOnItemClickListener(this);
	}

	@Override
	public void setModelView() {
		super.setModelView();
		// areaListModel stays null until the first response, so earlier calls leave the adapter
		// untouched.
		if (areaListModel != null) {
			adapter.setAddressListModel(areaListModel);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		switch (requestType) {
		// Both response types share one path because the region page inherits this handler. Either
		// way the result is cast from baseAction's model to AreaListModel.
		case MBoxLibraryConstants.TYPE_AREA_CHOOSE_PROVINCE:
		case MBoxLibraryConstants.TYPE_AREA_CHOOSE_REGION:
			areaListModel = (AreaListModel) baseAction.getBaseModel();
			setModelView();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChooseRegionFragment chooseRegionFragment = new ChooseRegionFragment();
		Bundle bundle = new Bundle();
		AreaModel model = adapter.getItem(position);
		// The province code decides which regions the next page requests. The name becomes that
		// page's title and the first part of the chosen text.
		bundle.putString("parentCode", model.getCode());
		bundle.putString("name", model.getName());
		chooseRegionFragment.setArguments(bundle);
		chooseRegionFragment.setBackClassName(backClassName);
		chooseRegionFragment.setOnAddressSelectListener(onAddressSelectListener);
		replaceFragment(chooseRegionFragment, R.id.content_frame, true, true);
	}

	/**
	 * AddressAddFragment implements this. It receives the text built by the region page: province
	 * name, a space, then region name.
	 */
	public interface OnAddressSelectListener {
		public void onAddressSelect(String addressStr);
	}

}
