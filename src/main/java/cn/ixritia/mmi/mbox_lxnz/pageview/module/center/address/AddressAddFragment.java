/*
 * Collects a new address through four rows (contact, area, phone, street address) and a
 * default-address checkbox, then submits it with UpdateAddressAction when the title's right button
 * is tapped. The area row is not typed in. Tapping it opens ChooseProvinceFragment with this
 * fragment as listener. The picker pages report the chosen text through onAddressSelect into the
 * static inputAreaStr, and onResume copies it into the row on return. A successful
 * TYPE_ADDRESS_UPDATE response shows a toast and pops back, and subclasses swap the request by
 * overriding addOrUpdateAddressAction.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.address.AddressEditActionView;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.ChooseProvinceFragment.OnAddressSelectListener;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.address.UpdateAddressAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

public class AddressAddFragment extends ActionItemFragment implements OnAddressSelectListener,
		OnCheckedChangeListener {

	/**
	 * These match AddressModel.getIsDefault values, which AddressEditFragment compares against.
	 */
	protected static final int IS_DEFAULT_ADDRESS = 1;
	protected static final int IS_NOT_DEFAULT_ADDRESS = 0;
	protected RelativeLayout setDefaultAdressLayout, deleteAddressLayout;
	protected CheckBox setDefaultBox;
	protected TextView isDefaultLable;
	/**
	 * Being static, this is one slot shared by all instances. onPause clears it when this page is
	 * left, and onAddressSelect sets it while the pickers are shown, so onResume only sees a pick
	 * made during that absence.
	 */
	protected static String inputAreaStr;
	protected UpdateAddressAction updateAddressAction;
	/**
	 * This is sent as the default flag. It starts true only when the app holds no default address,
	 * so the first address saved becomes the default.
	 */
	protected boolean isDefaultChecked;
	protected ScrollView addressInputScrollView;

	@Override
	public void initData() {
		super.initData();

		if (mBoxAppcontent.hasDefaultAddressModel()) {
			isDefaultChecked = false;
		} else {
			isDefaultChecked = true;
		}

		// Passing this as the callback target routes request results to httpRequestSuccess below.
		updateAddressAction = new UpdateAddressAction(this, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.address_input_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setActionItemView() {
		super.setActionItemView();
		// Later code looks rows up in actionItemVies by these same ActionItemType keys and casts
		// them back to AddressEditActionView.
		listActionViews.add(new AddressEditActionView(activity, ActionItemType.INPUT_USERNAME,
				R.string.address_edit_user));
		// Only the area row gets this fragment as an extra argument. onClick matches taps on that
		// row's edit text to open the province picker.
		listActionViews.add(new AddressEditActionView(activity, ActionItemType.INPUT_AREA, R.string.address_edit_area,
				this));
		listActionViews.add(new AddressEditActionView(activity, ActionItemType.INPUT_PHONE, R.string.address_edit_phone));
		listActionViews.add(new AddressEditActionView(activity, ActionItemType.INPUT_ADDRESS,
				R.string.address_edit_address));
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		addressInputScrollView = (ScrollView) rootView.findViewById(R.id.scroll_view_address_input);
		setDefaultAdressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_set_default_address_layout);
		isDefaultLable = (TextView) rootView.findViewById(R.id.tv_set_default_lable);
		setDefaultBox = (CheckBox) rootView.findViewById(R.id.cb_set_default);
		deleteAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_address_edit_delete);

		// super.initView runs again now that actionViewsLayout points at this page's container,
		// which the first call ran without.
		actionViewsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_address_edit_action_layout);
		super.initView(rootView);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_add_address);
		updateTitleLeftButtonView();
		setDefaultBox.setChecked(isDefaultChecked);

		titleRightButton.setBackgroundResource(R.drawable.address_add_selector);
		titleRightButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		setDefaultBox.setOnCheckedChangeListener(this);
		addressInputScrollView.setOnTouchListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// When nothing was picked, inputAreaStr is still null from onPause and the area row keeps
		// its text.
		if (StringUtil.notNull(inputAreaStr)) {
			AddressEditActionView areaView = (AddressEditActionView) actionItemVies.get(ActionItemType.INPUT_AREA);
			areaView.setActionEditInputText(inputAreaStr);
		}
	}

	@Override
	public void onClick(View view) {
		AddressEditActionView areaView = (AddressEditActionView) actionItemVies.get(ActionItemType.INPUT_AREA);
		if (view.equals(areaView.getActionInputEditText())) {

			// The back class name travels through the province page to ChooseRegionFragment, which
			// pops back to this page by it. The listener travels the same way and receives the
			// chosen text.
			ChooseProvinceFragment addressSelectFragment = new ChooseProvinceFragment();
			Bundle bundle = new Bundle();
			addressSelectFragment.setArguments(bundle);
			addressSelectFragment.setOnAddressSelectListener(this);
			addressSelectFragment.setBackClassName(className);
			replaceFragment(addressSelectFragment, R.id.content_frame, true, true);
		} else if (view.equals(titleRightButton)) {
			hideKeyBoard();
			checkInputSubmit();
		} else {
			super.onClick(view);
		}
	}

	private void checkInputSubmit() {
		AddressEditActionView usernameView = (AddressEditActionView) actionItemVies.get(ActionItemType.INPUT_USERNAME);
		AddressEditActionView areaView = (AddressEditActionView) actionItemVies.get(ActionItemType.INPUT_AREA);
		AddressEditActionView phoneView = (AddressEditActionView) actionItemVies.get(ActionItemType.INPUT_PHONE);
		AddressEditActionView addressView = (AddressEditActionView) actionItemVies.get(ActionItemType.INPUT_ADDRESS);

		boolean checkInput = true;
		// Because && short-circuits, checking stops at the first row whose checkInputText fails,
		// in the order contact, area, phone, address, and nothing is sent.
		if (usernameView.checkInputText() && areaView.checkInputText() && phoneView.checkInputText()
				&& addressView.checkInputText()) {
			String contact = usernameView.getActionEditInputText();
			String area = areaView.getActionEditInputText();
			String phone = phoneView.getActionEditInputText();
			String address = addressView.getActionEditInputText();
			if (checkInput) {
				addOrUpdateAddressAction(contact, area, phone, address);
			}
		}
	}

	/**
	 * AddressEditFragment overrides this to send an update. The request takes address first and
	 * contact second, unlike this method's parameter order.
	 */
	protected void addOrUpdateAddressAction(String contact, String area, String phone, String address) {
		updateAddressAction.sendAddAddressRequest(address, contact, phone, area, isDefaultChecked);
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		switch (requestType) {
		// AddressEditFragment reaches this case through super, so its successful updates also
		// toast and pop back.
		case MBoxLibraryConstants.TYPE_ADDRESS_UPDATE:
			ToastUtil.showShortToast(activity, R.string.dailog_edit_address_success);
			popBackToLastPage();
			break;
		}
	}

	@Override
	protected EditText getKeyBoadrEditText() {
		AddressEditActionView usernameView = (AddressEditActionView) actionItemVies.get(ActionItemType.INPUT_USERNAME);
		return usernameView.getActionInputEditText();
	}

	@Override
	public void onAddressSelect(String addressStr) {
		// A string that StringUtil.isNull rejects leaves the previous selection in place.
		if (!StringUtil.isNull(addressStr)) {
			inputAreaStr = addressStr;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		inputAreaStr = null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking is refused while the app has no default address. The box is ticked again and a
		// toast is shown, and setChecked(true) re-enters this method with true, which just sets
		// the flag again.
		if (isChecked) {
			isDefaultChecked = isChecked;
		} else {
			if (!mBoxAppcontent.hasDefaultAddressModel()) {
				isDefaultChecked = true;
				setDefaultBox.setChecked(true);
				ToastUtil.showShortToast(activity, R.string.toast_must_has_one_default);
			} else {
				isDefaultChecked = false;
			}
		}
	}
}
