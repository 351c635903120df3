/*
 * Edits an existing address by reusing the add page's form. It fills the four rows and the default
 * flag from an AddressModel, sends an update instead of an add, and adds a delete button.
 * setAddressModel must be called before the page is shown, because setView reads the model and
 * both the update and delete requests use its id. The parent handles a successful update; this
 * class handles a successful delete with a toast and a pop back.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address;

import android.view.View;
import android.widget.Button;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.address.AddressEditActionView;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.model.address.AddressModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.ToastUtil;

public class AddressEditFragment extends AddressAddFragment {

	private AddressModel addressModel;
	private Button deleteAddress;

	public void setAddressModel(AddressModel addressModel) {
		this.addressModel = addressModel;
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		deleteAddress = (Button) rootView.findViewById(R.id.btn_address_delete);
	}

	@Override
	public void setView() {
		super.setView();
		deleteAddressLayout.setVisibility(View.VISIBLE);
		setAddressInfoInToEditText(addressModel);
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		deleteAddress.setOnClickListener(this);
	}

	private void setAddressInfoInToEditText(AddressModel addressModel) {
		// With a null model the rows keep what they hold, and isDefaultChecked keeps its initData
		// value.
		if (addressModel != null) {
			AddressEditActionView usernameView = (AddressEditActionView) actionItemVies
					.get(ActionItemType.INPUT_USERNAME);
			AddressEditActionView areaView = (AddressEditActionView) actionItemVies
					.get(ActionItemType.INPUT_AREA);
			AddressEditActionView phoneView = (AddressEditActionView) actionItemVies
					.get(ActionItemType.INPUT_PHONE);
			AddressEditActionView addressView = (AddressEditActionView) actionItemVies
					.get(ActionItemType.INPUT_ADDRESS);
			usernameView.setActionEditInputText(addressModel.getContact());
			areaView.setActionEditInputText(addressModel.getArea());
			phoneView.setActionEditInputText(addressModel.getPhone());
			addressView.setActionEditInputText(addressModel.getAddress());

			// A default address hides the checkbox row, so it cannot be unset here and stays
			// default on save. A value of 0 shows the row with the flag false, and any other value
			// changes neither.
			if (addressModel.getIsDefault() == AddressAddFragment.IS_DEFAULT_ADDRESS) {
				setDefaultAdressLayout.setVisibility(View.GONE);
				isDefaultChecked = true;
			} else if (addressModel.getIsDefault() == AddressAddFragment.IS_NOT_DEFAULT_ADDRESS) {
				setDefaultAdressLayout.setVisibility(View.VISIBLE);
				isDefaultChecked = false;
			}
		}
	}

	@Override
	protected void addOrUpdateAddressAction(String contact, String area,
			String phone, String address) {
		// This follows the parent's submission path and checks; only the request differs, carrying
		// the stored address id.
		updateAddressAction.sendUpdateAddressRequest(addressModel.getId(), address, contact,
				phone, area, isDefaultChecked);
	}

	@Override
	public void onClick(View view) {
		// Other views, including the area row and the title's right button, fall through to the
		// parent's handling.
		if (view.equals(deleteAddress)) {
			hideKeyBoard();
			updateAddressAction.sendDeleteAddressRequest(addressModel.getId());
		} else {
			super.onClick(view);
		}
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		switch (requestType) {
		case MBoxLibraryConstants.TYPE_DELETE_ADDRESS:
			ToastUtil.showShortToast(activity, R.string.dailog_delete_address_success);
			popBackToLastPage();
			break;
		}
	}

}
