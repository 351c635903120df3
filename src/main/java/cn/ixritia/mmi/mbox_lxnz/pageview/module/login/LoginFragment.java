/*
 * Login page that checks a username and a password, sends them through UserLoginAction, and links
 * to registration and password recovery. Two argument flags decide where a successful login goes:
 * the user profile page, the cart, or back to the previous page. The input rows are
 * LoginActionItemViews created in setActionItemView and fetched by type from actionItemVies
 * whenever they are needed.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.login.LoginActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart.CartFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.login.UserLoginAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

/**
 * <p>
 * 文件名称：LoginFragment.java
 * <p>
 * 内容摘要：登录页面
 * <p>
 * 
 */
public class LoginFragment extends ActionItemFragment {

	/**
	 * Created in initData with this fragment as its callback, so login results arrive in
	 * httpRequestSuccess.
	 */
	private UserLoginAction userLoginAction; //接口请求类

	private TextView toRegisterText; //跳转到注册页面

	private TextView forgetPassword; //忘记密码

	private Button loginButton; //登录

	/*是否是由“我的”页面跳转而来的*/
	private boolean isLoginToProfile;
	/**
	 * Set from "login_to_cart". It is read only when isLoginToProfile is false, so if both flags
	 * are true the profile page wins.
	 */
	private boolean isLoginToCart;

	@Override
	public void initData() {
		super.initData();
		userLoginAction = new UserLoginAction(this, activity);

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// Both flags default to false, also when no arguments were given, and a successful
			// login then goes back to the previous page.
			isLoginToProfile = bundle.getBoolean("login_to_user_profile", false);
			isLoginToCart = bundle.getBoolean("login_to_cart", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.mbox_t_login_layout;
		// Sets the soft-input mode on the activity's window, so it applies beyond this fragment:
		// the window pans to keep the focused field visible rather than resizing.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView( View rootView ) {
		loginButton = (Button)rootView.findViewById(R.id.btn_login);
		toRegisterText = (TextView)rootView.findViewById(R.id.tv_user_regist);
		forgetPassword = (TextView)rootView.findViewById(R.id.tv_forget_password);
		// All views, including actionViewsLayout, are assigned before super.initView runs, so the
		// base initialisation already finds them set.
		actionViewsLayout = (RelativeLayout)rootView.findViewById(R.id.rl_login_action_layout);
		super.initView(rootView);
	}
	@Override
	protected void setActionItemView() {
		super.setActionItemView();
		listActionViews.add(new LoginActionItemView(activity, ActionItemView.ActionItemType.INPUT_USERNAME,R.drawable.login_input_username_icon, R.string.et_input_hint_email));
		listActionViews.add(new LoginActionItemView(activity, ActionItemView.ActionItemType.INPUT_PASSWORD, R.drawable.login_input_password_icon, R.string.et_input_hint_password));

	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_login);
		updateTitleLeftButtonView();
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		loginButton.setOnClickListener(this);
		toRegisterText.setOnClickListener(this);
		forgetPassword.setOnClickListener(this);
	}

	/**
	 * 验证输入信息并登录
	 */
	private void checkAndLogin() {
        ActionItemView usernameView = actionItemVies.get(ActionItemView.ActionItemType.INPUT_USERNAME);
        ActionItemView passwordView = actionItemVies.get(ActionItemView.ActionItemType.INPUT_PASSWORD);

        // The two checks run separately instead of being joined with &&, so the password row is
        // checked even when the username row fails.
        boolean isChecked = true;
        if ( !usernameView.checkInputText())
        {

            isChecked = false;
        }
        if ( !passwordView.checkInputText())
        {
            isChecked = false;
        }


        if (isChecked)
        {
            String username = usernameView
                    .getActionEditInputText();
            String passwordStr = passwordView
                    .getActionEditInputText();
            // 请求登录接口
            userLoginAction.sendLoginRequestWithDailog(username,
                    passwordStr);
        }

	}

	@Override
	public void onClick( View v ) {

		if (v.equals(loginButton))
			{
				checkAndLogin();
			}
		else if (v.equals(toRegisterText))
		{
			RegistFragment fragment = new RegistFragment();
			replaceFragment(fragment, R.id.content_frame, true, true);
		}
		else if (v.equals(forgetPassword))
		{
			FindPasswordFragment findPasswordFragment = new FindPasswordFragment();
			replaceFragment(findPasswordFragment, R.id.content_frame, true, true);
		}
		else
		{
			super.onClick(v);
		}
	}

	@Override
	public void httpRequestSuccess( String successMessage, int requestType, BaseAction baseAction ) {
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		if (requestType == MBoxLibraryConstants.TYPE_USER_LOGIN)// 登录成功
		{
			// Inputs are cleared before any navigation, on every login success.
			clearAllInputText();
			if (isLoginToProfile)
			{
				UserProfileInfoFragment userProfileInfoFragment = new UserProfileInfoFragment();
				// The next page is given the same title-button type this page was using.
				userProfileInfoFragment.setTitleLeftButtonType(titleButtonType);
				replaceFragment(userProfileInfoFragment, R.id.content_frame, true, false);
			}
			else if(isLoginToCart)
			{
				CartFragment cartFragment = new CartFragment();
				cartFragment.setTitleLeftButtonType(titleButtonType);
				replaceFragment(cartFragment, R.id.content_frame, true, false);
			}
			else
			{
				// When neither flag is set, popBackToLastPage leaves login for the page it was
				// opened from.
				popBackToLastPage();
			}
		}
	}
	@Override
	protected EditText getKeyBoadrEditText() {
		// The username field is given as this page's keyboard target.
		ActionItemView usernameView = actionItemVies.get(ActionItemView.ActionItemType.INPUT_USERNAME);
		return usernameView.getActionInputEditText();
	}
}
