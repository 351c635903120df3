/*
 * Shows the registration rules as text. initData creates GetRegistRuleAction and
 * sendInitHttpRequest asks it for the rules. On success, httpRequestSuccess stores the string and
 * calls setModelView to put it in the TextView.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.login.GetRegistRuleAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;

public class RegistRuleFragment extends BaseFragment
{
	private GetRegistRuleAction getRegistRuleAction;
	/**
	 * Null until the rule request succeeds; if setModelView runs earlier, TextView.setText shows
	 * the null as empty text.
	 */
	private String regishRuleStr;
	private TextView textView;

	@Override
	public void initData()
	{
		super.initData();
		getRegistRuleAction = new GetRegistRuleAction(this, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		layoutID = R.layout.regist_rule_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void sendInitHttpRequest()
	{
		super.sendInitHttpRequest();
		getRegistRuleAction.sendGetRegistRuleRequest();
	}

	@Override
	public void initView(View rootView)
	{
		super.initView(rootView);
		textView = (TextView) rootView.findViewById(R.id.tv_regist_rule);
	}

	@Override
	public void setView()
	{
		super.setView();
		updateTitleLeftButtonView();
		updateTitleName(R.string.str_regist_rule_title);
	}

	@Override
	public void setModelView()
	{
		super.setModelView();
		textView.setText(regishRuleStr);
	}

	@Override
	public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction)
	{
		super.httpRequestSuccess(successMessage, requestType, baseAction);
		// Only TYPE_REGIST_RULE is handled here; other request types only go through the base
		// handling above.
		switch (requestType)
		{
			case MBoxLibraryConstants.TYPE_REGIST_RULE:
				regishRuleStr = getRegistRuleAction.getRegistRulStr();
				// Refreshes the TextView now that the string is set.
				setModelView();
				break;

			default:
				break;
		}
	}
}
