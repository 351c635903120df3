/*
 * Second step of the area picker. It loads the regions under the province code from its arguments
 * and titles itself with the province name. On a tap it reports "province region" to the listener
 * and pops back to the page named by backClassName.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melsafen.mboxlibrary.model.address.AreaModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.StringUtil;

public class ChooseRegionFragment extends ChooseProvinceFragment {

	private String parentCode;
	private String parentName;

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			parentCode = bundle.getString("parentCode");
			parentName = bundle.getString("name");
		}
	}

	@Override
	public void setView() {
		super.setView();
		if (StringUtil.notNull(parentName)) {
			updateTitleName(parentName);
		}
	}

	@Override
	public void sendInitHttpRequest() {
		// This does not call super, so the province request is never sent from this page.
		getAreaListAction.sendGetRegionRequest(parentCode);
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AreaModel model  = adapter.getItem(position);
		if (onAddressSelectListener != null) {
			String childName = model.getName();
			// For example, parent "A" and tapped region "B" give "A B". The pop back below runs
			// even when no listener is set.
			onAddressSelectListener.onAddressSelect(parentName + " " + childName);
		}
		popBackStackImmediate(backClassName);
	}
}
