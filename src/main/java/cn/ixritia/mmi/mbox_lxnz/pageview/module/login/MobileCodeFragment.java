/*
 * Registration step that confirms a mobile number with an SMS code. The nickname, phone and
 * password arrive as arguments, and a single code row with its own get-code control is built.
 * Submitting sends all four values through UserRegistAction. A successful registration clears the
 * inputs and opens UserProfileInfoFragment, and a successful code request shows a toast.
 * FindPasswordMobileCodeFragment extends this class and reuses the protected phone,
 * userRegistAction, submitButton and registRuleLayout.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.login.LoginActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.login.UserRegistAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.ToastUtil;

public class MobileCodeFragment extends ActionItemFragment {

	private String nickname;

	private String password;

	/**
	 * Shared with subclasses. It is read from "phone" in the arguments and used for both the code
	 * request and the submission.
	 */
	protected String phone;

	protected UserRegistAction userRegistAction;

	private TextView registRule;

	protected RelativeLayout registRuleLayout;

	protected Button submitButton;

	@Override
	public void initData() {
		super.initData();
		userRegistAction = new UserRegistAction(this, activity);

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			nickname = bundle.getString("nickname");
			phone = bundle.getString("phone");
			password = bundle.getString("password");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.mobile_code_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setActionItemView() {
		super.setActionItemView();
		// The row also receives this fragment. onClick matches clicks against the row's
		// getInputStatus() view to detect a get-code press.
		listActionViews.add(new LoginActionItemView(activity, ActionItemView.ActionItemType.MOBILE_CODE, R.drawable.login_mobile_code_icon,
				R.string.et_input_hint_mobile_code, this));
	}

	@Override
	public void initView( View rootView ) {
		// Views are assigned before super.initView runs, so the base initialisation already finds
		// actionViewsLayout set.
		submitButton = (Button)rootView.findViewById(R.id.submit);
		registRule = (TextView)rootView.findViewById(R.id.tv_use_rule);
		registRuleLayout = (RelativeLayout)rootView.findViewById(R.id.rl_mobile_code_rule);
		actionViewsLayout = (RelativeLayout)rootView.findViewById(R.id.rl_mobile_code_action_layout);
		super.initView(rootView);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_register);
		updateTitleLeftButtonView();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		submitButton.setOnClickListener(this);
		registRule.setOnClickListener(this);
	}

	@Override
	public void onClick( View v ) {
		if (v.equals(registRule))
		{
			RegistRuleFragment registRuleFragment = new RegistRuleFragment();
			replaceFragment(registRuleFragment, R.id.content_frame, true, true);
		}
		else
		{
			// Every click other than the rule link hides the keyboard first, including clicks
			// passed on to the base handler.
			hideKeyBoard();
			LoginActionItemView mobileCodeView = (LoginActionItemView)actionItemVies.get(ActionItemView.ActionItemType.MOBILE_CODE);
			if (v.equals(mobileCodeView.getInputStatus()))
			{
				userRegistAction.sendGetRegistMobileCodeRequest(phone);
				// The countdown starts right after the request is sent, without waiting for its
				// result.
				mobileCodeView.startMobileCodeCountTime();
			}
			else if (v.equals(submitButton))
			{
				// Only the code row is checked here. Nickname, phone and password are sent as
				// received, and they are null when the fragment had no arguments.
				if (mobileCodeView.checkInputText())
				{
					userRegistAction.sendRegistRequestByPhone(nickname, phone, password,
							mobileCodeView.getActionEditInputText());
				}
			}
			else
			{
				super.onClick(v);
			}
		}
	}

	@Override
	public void httpRequestSuccess( String successMessage, int requestType, BaseAction baseAction ) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		switch (requestType)
		{
		case MBoxLibraryConstants.TYPE_USER_REGIST_BY_MOBILE:// 手机注册请求
			clearAllInputText();
			UserProfileInfoFragment userProfileInfoFragment = new UserProfileInfoFragment();
			replaceFragment(userProfileInfoFragment, R.id.content_frame, true, false);
			break;
		case MBoxLibraryConstants.TYPE_USER_GET_MOBILE_CODE:// 获取验证码请求
			ToastUtil.showShortToast(activity, R.string.toast_code_will_send);
			break;
		default:
			break;
		}
	}

	@Override
	protected EditText getKeyBoadrEditText() {
		// The code field is this page's keyboard target.
		ActionItemView mobileCodeView = actionItemVies.get(ActionItemView.ActionItemType.MOBILE_CODE);
		return mobileCodeView.getActionInputEditText();
	}

}
