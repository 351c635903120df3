/*
 * Lets a signed-in user change their password. initView binds the three password inputs, the two
 * panels that take turns on screen and the submit button. A click on that button hides the
 * keyboard and runs local checks, and only input that passes them is sent through
 * ModifyPasswordTask. The task reports back through modifyResult, which on success swaps the form
 * for the confirmation panel and returns to the previous page two seconds later.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.task.ModifyPasswordTask;
import cn.ixritia.mmi.mbox_lxnz.util.InputSoftUtils;

import com.melsafen.mboxlibrary.model.user.UserModel;

public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener
{
	private EditText oldPasswrod;
	private EditText newPassword;
	private EditText makeSurePassword;
	private LinearLayout modifyPage;
	private LinearLayout modifyOkPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Set before super.onCreateView is called, so the base method already sees this page's
		// layout id.
		this.layoutID = R.layout.mbox_t_modify_password_layout;

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View rootView)
	{
		super.initView(rootView);
		oldPasswrod = (EditText) rootView.findViewById(R.id.old_password);
		newPassword = (EditText) rootView.findViewById(R.id.new_password);
		modifyPage = (LinearLayout) rootView.findViewById(R.id.modify_page);
		modifyOkPage = (LinearLayout) rootView.findViewById(R.id.modify_ok_page);
		makeSurePassword = (EditText) rootView.findViewById(R.id.make_sure_new_password);
		rootView.findViewById(R.id.to_modify).setOnClickListener(this);
	}

	@Override
	public void setView()
	{
		super.setView();
		updateTitleName(R.string.str_title_change_password);
		updateTitleLeftButtonView();
		InputSoftUtils.hiddenInputSoft(getActivity(), oldPasswrod);
	}

	/**
	 * Old and new password must be 1 to 20 characters and the confirmation 6 to 30 and equal to the new one. If any check
	 * fails, the method returns without sending a request.
	 */
	private void checkAndSubmit()
	{
		String oldPassword = oldPasswrod.getText().toString();
		String newPasswords = newPassword.getText().toString();
		String makeSurePasswords = makeSurePassword.getText().toString();
		boolean isValid = true;

		// Because the confirmation must also equal the new password, the length ranges combine: a
		// new password is only sent if it has 6 to 20 characters. For example, a 4-character new
		// password passes its own 1–20 check but fails the confirmation's minimum of 6.
		int length = oldPassword.length();

		if (length < 1 || length > 20)
		{
			isValid = false;
		}

		length = newPasswords.length();
		if (length < 1 || length > 20)
		{
			isValid = false;
		}

		length = makeSurePasswords.length();
		if (length < 6 || length > 30)
		{
			isValid = false;
		}

		if (!makeSurePasswords.equals(newPasswords))
		{
			isValid = false;
		}

		if (isValid)
		{
			UserModel userModel = mBoxAppcontent.getUserModel();
			ModifyPasswordTask task = new ModifyPasswordTask(this);
			// Arguments go in the order email, old password, new password; the email comes from
			// the app-wide user model, not from an input field.
			task.execute(new String[] { userModel.getEmail(), oldPassword, newPasswords });
		}
	}

	/**
	 * Only a true isOk changes the screen; on false the form stays as it is and error is not used
	 * here.
	 */
	public void modifyResult(boolean isOk, String error)
	{
		if (isOk)
		{
			modifyPage.setVisibility(View.GONE);
			modifyOkPage.setVisibility(View.VISIBLE);
			// new Handler() binds to the calling thread's Looper, so modifyResult must run on a
			// thread that has one; the 2000 ms delay keeps the confirmation visible before going
			// back.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					popBackToLastPage();
				}
			}, 2000);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.to_modify:
				InputSoftUtils.hiddenInputSoft(getActivity(), oldPasswrod);
				checkAndSubmit();
				break;

			default:
				break;
		}
		// Runs for every click, including to_modify, after the local handling.
		super.onClick(v);
	}
}
