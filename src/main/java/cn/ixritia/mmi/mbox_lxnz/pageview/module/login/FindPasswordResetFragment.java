/*
 * Final step of mobile password recovery. It takes the phone and the checked code from its
 * arguments, asks for a new password twice and sends all three through FindPasswordAction. The two
 * password rows are built as LoginActionItemViews in setActionItemView and looked up by type
 * afterwards. When the server confirms the reset, the inputs are cleared and the back stack is
 * popped to the login page's entry.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.login.LoginActionItemView;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.login.FindPasswordAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.ToastUtil;

public class FindPasswordResetFragment extends ActionItemFragment {

	private FindPasswordAction findPasswordAction;

	private View finishResetButton;

	private String phone;

	private String mobileCode;

	@Override
	public void initData() {
		super.initData();
		findPasswordAction = new FindPasswordAction(this, activity);

		// The keys "phone" and "phone_code" match those set by FindPasswordMobileCodeFragment.
		// Without arguments, both fields stay null and are passed to the request as null.
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			phone = bundle.getString("phone");
			mobileCode = bundle.getString("phone_code");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.find_password_mobile_reset_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setActionItemView() {
		super.setActionItemView();
		listActionViews.add(new LoginActionItemView(activity, ActionItemView.ActionItemType.INPUT_PASSWORD, R.drawable.login_input_password_icon,
				R.string.et_input_hint_password));
		listActionViews.add(new LoginActionItemView(activity, ActionItemView.ActionItemType.INPUT_CONFIRM_PASSWORD, R.drawable.login_input_password_icon,
				R.string.et_input_hint_confirm_password));
	}

	@Override
	public void initView( View rootView ) {
		// Both views are assigned before super.initView runs, so the base initialisation already
		// finds actionViewsLayout set.
		actionViewsLayout = (RelativeLayout)rootView.findViewById(R.id.rl_find_password_reset_action_layout);
		finishResetButton = rootView.findViewById(R.id.submit);
		super.initView(rootView);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_find_password);
		updateTitleLeftButtonView();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		finishResetButton.setOnClickListener(this);
	}

	private void checkInputTextSubmit() {
		LoginActionItemView passwordView = (LoginActionItemView)actionItemVies.get(ActionItemView.ActionItemType.INPUT_PASSWORD);
		LoginActionItemView passwordConfirmView = (LoginActionItemView)actionItemVies.get(ActionItemView.ActionItemType.INPUT_CONFIRM_PASSWORD);
		// The && stops at the first failing row, so the confirm row is checked only when the
		// password row passes.
		if (passwordView.checkInputText() && passwordConfirmView.checkInputText())
		{
			String password = passwordView.getActionEditInputText();
			String confirmPassword = passwordConfirmView.getActionEditInputText();
			// The comparison is exact and case-sensitive: "Secret1" against "secret1" shows the
			// mismatch toast and sends nothing.
			if (!password.equals(confirmPassword))//验证，两个密码输入框内容是否一致
			{
				ToastUtil.showShortToast(activity, R.string.confirm_password_error);
			}
			else
			{
				findPasswordAction.sendFindPasswordByMobileRequest(phone, mobileCode, password);
			}
		}
	}

	@Override
	public void onClick( View v ) {
		if (v.equals(finishResetButton))
		{
			checkInputTextSubmit();
		}
		else
		{
			super.onClick(v);
		}
	}

	@Override
	public void httpRequestSuccess( String successMessage, int requestType, BaseAction baseAction ) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		switch (requestType)
		{
		case MBoxLibraryConstants.TYPE_FIND_PASSWORD_BY_PHONE:// 重置密码请求
			clearAllInputText();
			// Pops back to the back-stack entry named after LoginFragment's class, leaving the
			// recovery pages above it.
			popBackStackImmediate(LoginFragment.class.getName());
			break;
		default:
			break;
		}
	}

	@Override
	protected EditText getKeyBoadrEditText() {
		// The password field, not the confirm field, is given as this page's keyboard target.
		ActionItemView passwordView = actionItemVies.get(ActionItemView.ActionItemType.INPUT_PASSWORD);
		return passwordView.getActionInputEditText();
	}

}
