/*
 * Lists the user's saved addresses. A tap opens an edit page for that address, or, when the
 * boolean argument "is_choose_order_address" is true, stores it as the order address and returns.
 * The page first shows the addresses already held by mBoxAppcontent, then refreshes with
 * GetMyAddressAction. On success the list is rebuilt from mBoxAppcontent rather than from the
 * response. The title's right button opens AddressAddFragment.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.address.AddressListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.popwindow.address.AddressPointWindow;

import com.google.common.collect.Lists;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.address.GetMyAddressAction;
import com.melsafen.mboxlibrary.model.address.AddressModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseFragment implements
		OnItemClickListener {

	private AddressListAdapter adapter;
	private ListView listview;
	private GetMyAddressAction getMyAddressAction;
	private List<AddressModel> addressModels;
	private boolean isChooseOrderAddress;

	@Override
	public void initData() {
		super.initData();
		getMyAddressAction = new GetMyAddressAction(this, activity);
		adapter = new AddressListAdapter(activity);

		// Because this is a new list, clearing it on refresh leaves the list held by
		// mBoxAppcontent untouched.
		addressModels = Lists.newArrayList();
		addressModels.addAll(mBoxAppcontent.getAddressModels());
		Bundle bundle = getArguments();
		// Without arguments, the page runs in edit mode.
		if(bundle == null) {
			isChooseOrderAddress = false;
		} else {
			isChooseOrderAddress = bundle.getBoolean("is_choose_order_address");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.address_list_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		listview = (ListView) rootView.findViewById(R.id.lv_address_list);
		// The empty-list popup uses this container as its background.
		windowBgLayout = (RelativeLayout)rootView.findViewById(R.id.rl_address_point_parent);
	}

	@Override
	public void sendInitHttpRequest() {
		super.sendInitHttpRequest();
		getMyAddressAction.sendGetMyAddressRequest();
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.profile_my_address);
		updateTitleLeftButtonView();
		titleRightButton.setBackgroundResource(R.drawable.show_address_add_selector);
		titleRightButton.setVisibility(View.VISIBLE);
		listview.setAdapter(adapter);
		setModelView();

	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		titleRightButton.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	/**
	 * The given list replaces the field itself, so a later successful fetch clears and refills the
	 * caller's list.
	 */
	public void setData(ArrayList<AddressModel> address) {
		addressModels = address;
	}

	@Override
	public void setModelView() {
		super.setModelView();
		adapter.setAddressModels(addressModels);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		if (v.equals(titleRightButton)) {
			AddressAddFragment addressAddFragment = new AddressAddFragment();
			replaceFragment(addressAddFragment, R.id.content_frame, true, true);
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType,
			BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		switch (requestType) {
		case MBoxLibraryConstants.TYPE_GET_MY_ADDRESS:
			addressModels.clear();
			addressModels.addAll(mBoxAppcontent.getAddressModels());
			setModelView();
			// When no address is saved, a popup is anchored under the add button to point the user
			// at it.
			if (addressModels.size() == 0) {
				AddressPointWindow addressPointWindow = new AddressPointWindow(getActivity());
				addressPointWindow.showAsDropDown(titleRightButton, windowBgLayout);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AddressModel addressModel = adapter.getItem(position);
		// For example, in choose mode tapping row 2 sets that model as mBoxAppcontent's order
		// address and goes back. In edit mode the same tap opens AddressEditFragment holding that
		// model.
		if(isChooseOrderAddress) {
			mBoxAppcontent.setOrderAddressModel(addressModel);
			popBackToLastPage();
		}else{
			AddressEditFragment addressEditFragment = new AddressEditFragment();
			addressEditFragment.setAddressModel(addressModel);
			replaceFragment(addressEditFragment, R.id.content_frame, true, true);
		}
	}

}
