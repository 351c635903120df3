/*
 * Collects an email address or mobile number to start password recovery. A button click hides the
 * keyboard and validates the text. An email is sent straight to FindPasswordAction. A mobile
 * number sends no request here; it opens FindPasswordMobileCodeFragment with the number under
 * "phone". The email request reports back through httpRequestSuccess or httpRequestError: success
 * opens FindPasswordResultFragment with the same text under "email", and failure shows the server
 * message under the input.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.login.FindPasswordAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.CheckDataUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * <p>
 * 文件名称：FindPasswordFragment.java
 * <p>
 * 内容摘要：找回密码选先页面
 * <p>
 * 
 */
public class FindPasswordFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Built in initData with this fragment as its callback target, so its results arrive in the
	 * httpRequest methods below.
	 */
	private FindPasswordAction findPasswordAction; //找回密码接口请求

	private EditText inputEditText; //输入框

	private Button findPassword; //找回密码

	/**
	 * Set on each button click and read again in httpRequestSuccess, so the result page gets the
	 * text from the most recent click rather than the field's current content.
	 */
	private String inputText; //输入框输入文字

	private TextView findErrorText; //输入错误提示

	@Override
	public void initData() {
		super.initData();
		findPasswordAction = new FindPasswordAction(this, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_findpassword_layout;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView( View rootView ) {
		super.initView(rootView);
		inputEditText = (EditText)rootView.findViewById(R.id.et_input_text);
		findPassword = (Button)rootView.findViewById(R.id.btn_find_password);
		findErrorText = (TextView)rootView.findViewById(R.id.tv_find_password_error_text);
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
		findPassword.setOnClickListener(this);
	}

	/**
	 * 验证输入信息并找回密码
	 */
	private void checkAndLogin() {
		inputText = inputEditText.getText().toString();
		if (StringUtil.isNull(inputText))
		{
			ToastUtil.showShortToast(activity, R.string.toast_input_not_null);
		}
		else
		{
			// Email is tested before mobile, so text that passes both checks takes the email path.
			// Text that passes neither shows the username error toast, and nothing is sent.
			if (CheckDataUtil.isTrueEmail(inputText))
			{
				findPasswordAction.sendFindPasswordByEmailRequest(inputText);
			}
			else if (CheckDataUtil.isTrueMobile(inputText))
			{
				FindPasswordMobileCodeFragment findPasswordMobileCodeFragment = new FindPasswordMobileCodeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("phone", inputText);
				findPasswordMobileCodeFragment.setArguments(bundle);
				replaceFragment(findPasswordMobileCodeFragment, R.id.content_frame, true, true);
			}
			else
			{
				ToastUtil.showShortToast(activity, R.string.et_input_username_error);
			}
		}
	}

	@Override
	public void onClick( View v ) {
		if (v.equals(findPassword))
		{
			hideKeyBoard();
			checkAndLogin();
		}
		else
		{
			super.onClick(v);
		}
	}

	@Override
	public void httpRequestSuccess( String successMessage, int requestType, BaseAction baseAction ) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// Only the email request type is handled here; any other type gets just the base handling.
		if(requestType == MBoxLibraryConstants.TYPE_FIND_PASSWORD_BY_EMAIL)// 邮箱找回密码请求
		{
			findErrorText.setVisibility(View.GONE);
			FindPasswordResultFragment findPasswordResultFragment = new FindPasswordResultFragment();
			Bundle bundle = new Bundle();
			bundle.putString("email", inputText);
			findPasswordResultFragment.setArguments(bundle);
			replaceFragment(findPasswordResultFragment, R.id.content_frame, true, true);
		}
	}

	@Override
	public void httpRequestError( String errorMessage, int requestType, BaseAction baseAction ) {
		super.httpRequestError(errorMessage, requestType, baseAction);
		// The error text stays visible until a later email success hides it again.
		findErrorText.setText(errorMessage);
		findErrorText.setVisibility(View.VISIBLE);
	}

	@Override
	protected EditText getKeyBoadrEditText() {
		return inputEditText;
	}

}
