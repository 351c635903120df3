/*
 * One input row of the delivery-address edit form. initContentView inflates the layout and keeps
 * the EditText and divider, and setContentView sets hint, line mode, focus and keyboard per item
 * type. checkInputText validates the typed text by the same type, shows a toast when the check
 * fails and returns whether the row passes.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.address;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;

import com.ixritia.mylibrary.utils.CheckDataUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * 编辑收货页中Edittext的Action
 * 
 */
public class AddressEditActionView extends ActionItemView {

	public AddressEditActionView(Context context, ActionItemType actionItemType, int description, View.OnClickListener onClickListener) {
		super(context, actionItemType, description, onClickListener);
	}

	public AddressEditActionView(Context context, ActionItemType actionItemType, int description) {
		super(context, actionItemType, description);
	}

	@Override
	protected void initContentView() {
		contentView = inflater.inflate(R.layout.address_edit_action_item_page, null);
		actionInputEditText = (EditText) contentView.findViewById(R.id.et_address_edittext);
		actionSpliteLine = (ImageView) contentView.findViewById(R.id.iv_address_splite_line);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	protected void setContentView() {
		switch (actionItemType) {
		case INPUT_USERNAME:
			actionInputEditText.setHint(description);
			actionInputEditText.setSingleLine();
			actionInputEditText.setFocusable(true);
			actionInputEditText.setFocusableInTouchMode(true);
			break;
		case INPUT_PHONE:
			actionInputEditText.setHint(description);
			actionInputEditText.setSingleLine();
			// A numeric keyboard is offered, but the number's format is judged only later in
			// checkInputPhone.
			actionInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		// With focus off, the field takes no keyboard input and a tap runs mClickListener instead,
		// so its text only changes when set in code.
		case INPUT_AREA:
			actionInputEditText.setOnClickListener(mClickListener);
			actionInputEditText.setFocusable(false);
			actionInputEditText.setFocusableInTouchMode(false);
			actionInputEditText.setHint(description);
			actionInputEditText.setSingleLine();
			break;
		case INPUT_ADDRESS:
			actionInputEditText.setHint(description);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据填入的内容判断验证是否通过
	 */
	@Override
	public boolean checkInputText() {
		// Types not listed keep false, so they never pass.
		boolean checkResult = false;
		switch (actionItemType) {
		case INPUT_USERNAME:
		case INPUT_AREA:
		case INPUT_ADDRESS:
			checkResult = checkInputEmpty();
			break;
		case INPUT_PHONE:
			checkResult = checkInputPhone();
			break;
		default:
			break;
		}
		return checkResult;
	}

	/**
	 * 验证是否为空
	 */
	private boolean checkInputEmpty() {
		// isEmpty ends true only when StringUtil.isNull rejects the text, so a true result means
		// the check passed; otherwise a toast asks for input.
		boolean isEmpty = false;

		String inputText = actionInputEditText.getText().toString();
		if (StringUtil.isNull(inputText)) {
			ToastUtil.showShortToast(context, R.string.toast_input_not_null);
		} else {
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * 验证手机号是否有效
	 */
	private boolean checkInputPhone() {
		boolean isRight = false;

		String inputText = actionInputEditText.getText().toString();
		// Validity rests wholly on CheckDataUtil.isTrueMobile; a failure is reported by toast, not
		// inline.
		isRight = CheckDataUtil.isTrueMobile(inputText);
		if (!isRight) {
			ToastUtil.showShortToast(context, R.string.et_input_phone_error);
		}
		return isRight;
	}
}
