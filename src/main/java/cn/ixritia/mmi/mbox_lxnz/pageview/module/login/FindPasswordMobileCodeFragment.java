/*
 * Reuses the mobile-code page for password recovery instead of registration. It retitles the page,
 * relabels the submit button, hides the registration-rule block and replaces the parent's handling
 * of two clicks. Getting a code calls the find-password code request and starts the countdown.
 * Submitting sends the phone and the typed code for checking, and a successful check opens
 * FindPasswordResetFragment with both values.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.login.LoginActionItemView;

import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.ToastUtil;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;

/**
 * <p>
 * 文件名称：FindPasswordMobileCodeFragment.java
 * <p>
 * 
 */
public class FindPasswordMobileCodeFragment extends MobileCodeFragment {

	/**
	 * Holds the code captured at submit time, so the success callback can forward it once the
	 * check request returns.
	 */
	private String mobileCode;

	private TextView findPasswordLable;

	@Override
	public void initView( View rootView ) {
		super.initView(rootView);
		findPasswordLable = (TextView)rootView.findViewById(R.id.tv_mobile_lable);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_find_password);
		updateTitleLeftButtonView();
		submitButton.setText(R.string.str_next);
		findPasswordLable.setVisibility(View.VISIBLE);
		registRuleLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick( View v ) {
		// The get-code control and the submit button are handled here and never reach the parent's
		// onClick, so the parent's registration request is not sent from this page. Other views
		// still go to super.
		LoginActionItemView mobileCodeView = (LoginActionItemView)actionItemVies.get(ActionItemView.ActionItemType.MOBILE_CODE);
		if (v.equals(mobileCodeView.getInputStatus()))
		{
			hideKeyBoard();
			userRegistAction.sendGetFindPWMobileCodeRequest(phone);
			mobileCodeView.startMobileCodeCountTime();
		}
		else if (v.equals(submitButton))
		{
			hideKeyBoard();
			mobileCode = mobileCodeView.getActionEditInputText();
			userRegistAction.checkMobileCodeRequest(phone, mobileCode);
		}
		else
		{
			super.onClick(v);
		}
	}

	@Override
	public void httpRequestSuccess( String successMessage, int requestType, BaseAction baseAction ) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (requestType == MBoxLibraryConstants.TYPE_USER_GET_MOBILE_CODE)// 获取验证码请求
		{
			ToastUtil.showShortToast(activity, R.string.toast_code_will_send);
		}
		else if (requestType == MBoxLibraryConstants.TYPE_CHECK_MOBILE_CODE)// 校验验证码请求
		{
			FindPasswordResetFragment findPasswordResetFragment = new FindPasswordResetFragment();
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putString("phone_code", mobileCode);
			findPasswordResetFragment.setArguments(bundle);
			replaceFragment(findPasswordResetFragment, R.id.content_frame, true, true);
		}

	}
}
