/*
 * Registration form with three input rows (nickname, username, password), built as
 * LoginActionItemViews and looked up by ActionItemType. Submitting checks all three rows. A
 * phone-number username is first sent for a number check, and the success callback then hands the
 * stored inputs to MobileCodeFragment. An email username is registered directly, and on success
 * the form is cleared and the user profile page is shown. The username, password and nickname
 * fields carry the inputs from checkAndSubmit to httpRequestSuccess.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView.ActionItemType;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.login.LoginActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.login.UserRegistAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

public class RegistFragment extends ActionItemFragment
{
	private Button submitRegistInfo;
	private TextView registRule;
	private ScrollView registerScrollView;

	/**
	 * Created in initData and used for both the phone-number check and the email registration; its
	 * responses arrive in httpRequestSuccess.
	 */
	private UserRegistAction userRegistAction;
	/**
	 * Filled only when all three checks pass, and read again when the phone check succeeds.
	 */
	private String username;
	private String password;
	private String nickname;

	@Override
	public void initData()
	{
		super.initData();
		userRegistAction = new UserRegistAction(this, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		layoutID = R.layout.mbox_t_regist_layout;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setActionItemView()
	{
		super.setActionItemView();
		// 设置页面需要使用到的action view
		listActionViews.add(new LoginActionItemView(activity, ActionItemType.REGIST_INPUT_NICKNAME, R.drawable.login_input_user_nickname_icon, R.string.et_input_hint_nickname));
		listActionViews.add(new LoginActionItemView(activity, ActionItemType.REGIST_INPUT_USERNAME, R.drawable.login_input_username_icon, R.string.et_input_hint_email));
		listActionViews.add(new LoginActionItemView(activity, ActionItemType.REGIST_INPUT_PASSWORD, R.drawable.login_input_password_icon, R.string.et_input_hint_password));
	}

	@Override
	public void initView(View rootView)
	{
		// These lookups, including actionViewsLayout, happen before super.initView(rootView), so
		// the fields are already set when the base method runs.
		registerScrollView = (ScrollView) rootView.findViewById(R.id.sroll_view_regist);
		submitRegistInfo = (Button) rootView.findViewById(R.id.submit);
		registRule = (TextView) rootView.findViewById(R.id.tv_use_rule);
		actionViewsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_register_action_layout);
		super.initView(rootView);
	}

	@Override
	public void setView()
	{
		super.setView();
		updateTitleName(R.string.str_register);
		updateTitleLeftButtonView();
	}

	@Override
	public void setViewListener()
	{
		super.setViewListener();
		submitRegistInfo.setOnClickListener(this);
		registRule.setOnClickListener(this);
		registerScrollView.setOnTouchListener(this);
	}

	/**
	 * 检查并提交注册表单
	 */
	private void checkAndSubmit()
	{
		LoginActionItemView usernameView = (LoginActionItemView) actionItemVies.get(ActionItemType.REGIST_INPUT_USERNAME);
		LoginActionItemView passwordView = (LoginActionItemView) actionItemVies.get(ActionItemType.REGIST_INPUT_PASSWORD);
		LoginActionItemView nickNameView = (LoginActionItemView) actionItemVies.get(ActionItemType.REGIST_INPUT_NICKNAME);

		// Each check is a separate if rather than a short-circuit chain, so all three
		// checkInputText calls run even after one of them fails.
		boolean isChecked = true;
		if (!nickNameView.checkInputText())
		{
			isChecked = false;
		}
		if (!usernameView.checkInputText())
		{
			isChecked = false;
		}

		if (!passwordView.checkInputText())
		{
			isChecked = false;
		}

		if (isChecked)
		{
			nickname = nickNameView.getActionEditInputText();
			username = usernameView.getActionEditInputText();
			password = passwordView.getActionEditInputText();

			// If the username is neither a phone number nor an email, nothing is sent.
			if (usernameView.isPhone())
			{
				userRegistAction.sendCheckMobilePhoneNumber(username);
			}
			else if (usernameView.isEmail())
			{
				userRegistAction.sendRegistRequestByEmail(username, nickname, password);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Views other than the submit button and the rule link fall through to the base class's
		// click handling.
		if (v.equals(submitRegistInfo))
		{
			hideKeyBoard();
			checkAndSubmit();
		}
		else if (v.equals(registRule))
		{
			RegistRuleFragment registRuleFragment = new RegistRuleFragment();
			replaceFragment(registRuleFragment, R.id.content_frame, true, true);
		}
		else
		{
			super.onClick(v);
		}
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction)
	{
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		switch (requestType)
		{
			// The stored values go to MobileCodeFragment under the keys phone, password and
			// nickname; on this path username holds the phone number.
			case MBoxLibraryConstants.TYPE_CHECK_PHONE_NUMBER:

				MobileCodeFragment mobileCodeFragment = new MobileCodeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("phone", username);
				bundle.putString("password", password);
				bundle.putString("nickname", nickname);
				mobileCodeFragment.setArguments(bundle);
				replaceFragment(mobileCodeFragment, R.id.content_frame, true, true);
				break;

			case MBoxLibraryConstants.TYPE_USER_REGIST_BY_EMAIL:

				// Inputs are cleared before leaving, and the profile page receives this page's
				// titleButtonType for its left title button.
				clearAllInputText();
				UserProfileInfoFragment userProfileInfoFragment = new UserProfileInfoFragment();
				userProfileInfoFragment.setTitleLeftButtonType(titleButtonType);
				replaceFragment(userProfileInfoFragment, R.id.content_frame, true, false);

				break;

			default:
				break;
		}
	}

	@Override
	protected EditText getKeyBoadrEditText()
	{
		// Returns the nickname row's input, the first row added in setActionItemView, even though
		// the local variable is named usernameView.
		ActionItemView usernameView = actionItemVies.get(ActionItemType.REGIST_INPUT_NICKNAME);
		return usernameView.getActionInputEditText();
	}
}
