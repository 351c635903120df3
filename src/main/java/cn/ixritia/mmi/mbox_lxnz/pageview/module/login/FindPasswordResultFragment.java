/*
 * Shows the outcome of an email recovery request. The address from the "email" argument is
 * formatted into a resource string and coloured. The confirm button clears inputs and returns to
 * the login page's back-stack entry.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;

import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;

/**
 * <p>
 * 文件名称：FindPasswordResultFragment.java
 * <p>
 * 内容摘要：通过邮箱找回密码结果
 * <p>
 * 
 */
public class FindPasswordResultFragment extends BaseFragment {

	/**
	 * Character offset where the colour span begins in the formatted message. The colour lands on
	 * the address only if the formatted text places it at index 21.
	 */
	private static final int START_INDEX_STRING = 21; //字体改变距离起始位置

	private String inputText; //输入框内容

	private TextView findPasswordResult;

	private Button sureButton; //确定按钮

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			inputText = bundle.getString("email");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutID = R.layout.find_password_result_page;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView( View rootView ) {
		super.initView(rootView);
		findPasswordResult = (TextView)rootView.findViewById(R.id.tv_find_password_result);
		sureButton = (Button)rootView.findViewById(R.id.btn_find_password_sure);
	}

	@Override
	public void setViewListener() {
		super.setViewListener();
		sureButton.setOnClickListener(this);
	}

	@Override
	public void setView() {
		super.setView();
		updateTitleName(R.string.str_title_find_password);
		updateTitleLeftButtonView();
		// With no email argument, the message view keeps its layout text and the span step is
		// skipped.
		if (!StringUtil.isNull(inputText))
		{
			findPasswordResult.setGravity(Gravity.CENTER);
			String temp = GetResouceUtil.getString(activity, R.string.find_password_by_email_result);
			String finalStr = String.format(temp, inputText);
			SpannableString spannableString = new SpannableString(finalStr);
			spannableString.setSpan(new ForegroundColorSpan(GetResouceUtil.getColor(activity, R.color.color_regist_input_error)), START_INDEX_STRING,
					START_INDEX_STRING + inputText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			findPasswordResult.setText(spannableString);
		}
	}

	@Override
	public void onClick( View v ) {
		if (v.equals(sureButton))
		{
			clearAllInputText();
			popBackStackImmediate(LoginFragment.class.getName());
		}
		else
		{
			super.onClick(v);
		}
	}

}
