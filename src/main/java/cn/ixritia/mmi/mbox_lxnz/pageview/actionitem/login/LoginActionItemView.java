/*
 * Input row for the login and registration forms, with an icon, an EditText, an inline error text
 * and a status button, configured per ActionItemType. checkInputText validates the text, writes
 * errors into the inline text and, for registration types, shows or hides the status button as a
 * pass mark. For MOBILE_CODE the status button becomes the request-code button, and
 * startMobileCodeCountTime runs a countdown on a worker thread that posts each remaining second to
 * myHandler, which updates the inline text and re-enables the button at zero.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.util.ViewControllerUtil;

import com.ixritia.mylibrary.utils.CheckDataUtil;
import com.ixritia.mylibrary.utils.MLogUtil;
import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

public class LoginActionItemView extends ActionItemView {

	/**
	 * Both flags are written only by checkUserName; they stay false until it succeeds and are both
	 * cleared when it fails.
	 */
	private boolean isPhone;
	private boolean isEmail;
	/**
	 * Seconds left in the code countdown, decremented by the worker thread; 0 means no countdown
	 * is running.
	 */
	public int MOBILE_CODE_COUNT_TIME = 0;
	private static final int ONE_SECOND = 1000;
	/**
	 * Acts as a check mark for the name and password types and as the request-code button for
	 * MOBILE_CODE.
	 */
	private Button inputStatus;

	public LoginActionItemView(Context context, ActionItemType actionItemType, int icon, int inputHint) {
		super(context, actionItemType, icon, inputHint);
	}

	public LoginActionItemView(Context context, ActionItemType actionItemType, int icon, int inputHint, View.OnClickListener onClickListener) {
		super(context, actionItemType, icon, inputHint, onClickListener);
	}

	@Override
	protected void initContentView() {
		contentView = inflater.inflate(R.layout.login_actino_item_view, null);
		actionImageIcon = (ImageView) contentView.findViewById(R.id.iv_input_icon);
		actionInputEditText = (EditText) contentView.findViewById(R.id.et_input_text);
		actionDiscription = (TextView) contentView.findViewById(R.id.tv_input_error);
		inputStatus = (Button) contentView.findViewById(R.id.iv_input_checked_success);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	protected void setContentView() {
		// The cast assumes a RelativeLayout parent; the sizes below are 13 by 10 dp converted to
		// pixels for the current screen.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputStatus.getLayoutParams();
		switch (actionItemType) {
		case INPUT_USERNAME:
		case REGIST_INPUT_NICKNAME:
		case REGIST_INPUT_USERNAME:

			actionImageIcon.setImageResource(imageId);
			actionInputEditText.setHint(description);

			params.width = PxUtil.dip2px(context, 13);
			params.height = PxUtil.dip2px(context, 10);
			inputStatus.setLayoutParams(params);
			break;
		case REGIST_INPUT_PASSWORD:
		case INPUT_PASSWORD:
		case INPUT_CONFIRM_PASSWORD:

			actionImageIcon.setImageResource(imageId);
			actionInputEditText.setHint(description);
			// Text class with the password variation masks the typed characters.
			actionInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			params.width = PxUtil.dip2px(context, 13);
			params.height = PxUtil.dip2px(context, 10);
			inputStatus.setLayoutParams(params);
			break;
		case MOBILE_CODE:
			inputStatus.setOnClickListener(mClickListener);

			actionImageIcon.setImageResource(imageId);
			actionInputEditText.setHint(description);
			inputStatus.setVisibility(View.VISIBLE);
			inputStatus.setBackgroundResource(R.drawable.button_green_selector);
			actionInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputStatus.setText(R.string.str_get_mobile_code);
			// ARGB value for opaque white.
			inputStatus.setTextColor(0xFFffffff);
			break;
		default:
			break;
		}
	}

	public boolean isPhone() {
		return isPhone;
	}

	public boolean isEmail() {
		return isEmail;
	}

	public Button getInputStatus() {
		return inputStatus;
	}

	public void startMobileCodeCountTime() {
		// A fresh countdown starts at 60 seconds; a nonzero value is kept as the starting point.
		if (0 == MOBILE_CODE_COUNT_TIME) {
			MOBILE_CODE_COUNT_TIME = 60;
		}
		// The button stays disabled until the handler receives the final 0.
		ViewControllerUtil.setActionButtonEnable(inputStatus, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (MOBILE_CODE_COUNT_TIME > 0) {
						Message message = new Message();
						// Pre-decrement means a start of 60 posts 59 first and 0 last, one message
						// about every second because of the sleep; the value travels in the
						// message so the worker thread never touches the views.
						message.what = --MOBILE_CODE_COUNT_TIME;
						myHandler.sendMessage(message);
						Thread.sleep(ONE_SECOND);
					}

				} catch (InterruptedException e) {
					MLogUtil.exceptionPrint(e);
				}
			}
		}).start();
	}

	/**
	 * Built without a Looper argument, this Handler runs handleMessage on the looper of the thread
	 * that creates the view, which is where the views are updated.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 is the last tick: the hint is hidden and the button re-enabled; otherwise, say 42,
			// the text reads 42 followed by "seconds until you can request the code again".
			if (msg.what == 0) {
				actionDiscription.setVisibility(View.GONE);
				ViewControllerUtil.setActionButtonEnable(inputStatus, true);
			} else {
				actionDiscription.setVisibility(View.VISIBLE);
				actionDiscription.setText(msg.what + "秒后重新获取验证码");
			}
		}
	};

	@Override
	public boolean checkInputText() {
		// Types not listed keep false, so they never pass.
		boolean checkResult = false;
		switch (actionItemType) {
		case INPUT_USERNAME:
			checkResult = checkUserName();
			break;
		case REGIST_INPUT_NICKNAME:
			checkResult = checkNickName();
			break;
		case REGIST_INPUT_USERNAME:
			checkResult = checkRegistUserName();
			break;
		case REGIST_INPUT_PASSWORD:
			checkResult = checkRegistPassword();
			break;
		case INPUT_PASSWORD:
		case INPUT_CONFIRM_PASSWORD:
			checkResult = checkPassword();
			break;
		// Only emptiness is checked here, and the failure is shown as a toast rather than inline.
		case MOBILE_CODE:
			String mobileCode = actionInputEditText.getText().toString();
			if (StringUtil.isNull(mobileCode)) {
				ToastUtil.showShortToast(context, R.string.toast_input_not_null);
			} else {
				checkResult = true;
			}
			break;
		default:
			break;
		}
		return checkResult;
	}

	/**
	 * 验证用户名 用户名可为邮箱或手机
	 * 
	 * @return 验证是否有效
	 */

	private boolean checkUserName() {
		boolean checkResult = false;

		String userName = actionInputEditText.getText().toString();
		// Email is tried first, so text meeting both rules counts as email; the two flags are
		// always set together, so at most one is true.
		if (CheckDataUtil.isTrueEmail(userName)) {
			actionDiscription.setVisibility(View.INVISIBLE);
			isEmail = true;
			isPhone = false;
			checkResult = true;
		} else if (CheckDataUtil.isTrueMobile(userName)) {
			actionDiscription.setVisibility(View.INVISIBLE);
			isPhone = true;
			isEmail = false;
			checkResult = true;
		} else {
			isEmail = isPhone = false;
			actionDiscription.setVisibility(View.VISIBLE);
			actionDiscription.setText(R.string.et_input_username_error);
		}
		return checkResult;
	}

	/**
	 * 注册界面 验证用户名是否有效
	 * 
	 * @return 是否有效
	 */
	private boolean checkRegistUserName() {
		boolean checkResult = false;
		// Reusing checkUserName also updates the inline error and the email/phone flags; the
		// status button only adds a visible pass mark.
		if (checkUserName()) {
			inputStatus.setVisibility(View.VISIBLE);
			checkResult = true;
		} else {
			inputStatus.setVisibility(View.GONE);
		}
		return checkResult;
	}

	/**
	 * 注册界面 验证密码 验证密码之后已经通过验证的 通过状态改变
	 */
	private boolean checkRegistPassword() {
		boolean checkResult = false;
		if (checkPassword()) {
			checkResult = true;
			inputStatus.setVisibility(View.VISIBLE);
		} else {
			inputStatus.setVisibility(View.GONE);
		}

		return checkResult;
	}

	/**
	 * 验证密码
	 * 
	 * @return 返回是否有效
	 */
	private boolean checkPassword() {
		boolean checkResult = false;

		String registPassword = actionInputEditText.getText().toString();
		// Length is counted in chars, 6 to 30 inclusive: 5 fails, 6 and 30 pass, 31 fails; both
		// password and confirm-password rows use this rule.
		if (registPassword.length() >= 6 && registPassword.length() <= 30) {
			actionDiscription.setVisibility(View.INVISIBLE);
			checkResult = true;
		} else {
			actionDiscription.setVisibility(View.VISIBLE);
			actionDiscription.setText(R.string.et_input_password_error);
		}
		return checkResult;
	}

	/**
	 * 验证昵称
	 */
	private boolean checkNickName() {
		boolean checkResult = false;
		String nickName = actionInputEditText.getText().toString();
		int nl = nickName.length();
		// 1 to 20 chars inclusive, so an empty nickname fails and shows the inline error.
		if (nl >= 1 && nl <= 20) {
			checkResult = true;
			actionDiscription.setVisibility(View.INVISIBLE);
			inputStatus.setVisibility(View.VISIBLE);
		} else {
			actionDiscription.setText(R.string.et_input_nickname_error);
			actionDiscription.setVisibility(View.VISIBLE);
			inputStatus.setVisibility(View.GONE);
		}
		return checkResult;
	}

}
