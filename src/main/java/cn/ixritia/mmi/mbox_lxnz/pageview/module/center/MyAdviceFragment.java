/*
 * Lets the user type feedback and submit it. A click on the submit button sends the text through
 * SendAdviceAction and disables the input. The later success callback for the send-advice request
 * code shows a toast, then a prompt dialog.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.SimpleCommonDialog;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.profile.SendAdviceAction;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * 意见反馈
 */
public class MyAdviceFragment extends BaseFragment {

    /**
     * Built in initData with this fragment as its first argument; httpRequestSuccess picks out its
     * reply by TYPE_SEND_ADVICE.
     */
    private SendAdviceAction adviceAction;

    private EditText adviceEdit;
    private Button submitAdvice;

    @Override
    public void initData() {
        super.initData();

        adviceAction = new SendAdviceAction(this, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before the base onCreateView call, because that call takes no
        // layout argument of its own.
        layoutID = R.layout.profile_advice;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        adviceEdit = (EditText) view.findViewById(R.id.et_input_advice);
        submitAdvice = (Button) view.findViewById(R.id.btn_submit_advice);
    }

    @Override
    public void setView() {
        super.setView();

        updateTitleLeftButtonView();
        updateTitleName(R.string.str_title_advice);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        submitAdvice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled here; any other clicked view goes to the base class
        // handler.
        if (view.equals(submitAdvice)) {
            String adviceContent = adviceEdit.getText().toString();
            // Text that StringUtil.isNull rejects only raises a toast, and no request is sent.
            if (StringUtil.isNull(adviceContent)) {
                ToastUtil.showShortToast(activity, R.string.toast_input_not_null);
            } else {
                adviceAction.sendAdviceContent(adviceContent);
                // Disabling the button and the field right after sending blocks a second
                // submission of the same text while the request is pending.
                setViewEnable(false);
            }
        } else super.onClick(view);
    }

    private void showConfirmDialog() {
        SimpleCommonDialog confirmDialog = new SimpleCommonDialog(activity);
        confirmDialog.setTitle(R.string.str_prompt);
        confirmDialog.setMessage(R.string.dialog_advice_message);
        confirmDialog.setMessageViewGravity(Gravity.TOP);
        confirmDialog.show();
    }

    @Override
    public void httpRequestSuccess(String successInfo, int requestCode, BaseAction action) {
        super.httpRequestSuccess(successInfo, requestCode, action);

        // Replies for other request codes get only the base class handling.
        if(requestCode == MBoxLibraryConstants.TYPE_SEND_ADVICE){
            // An empty reply text falls back to a fixed toast message; otherwise the server's own
            // text is shown.
            if (StringUtil.isNull(successInfo)) {
                ToastUtil.showShortToast(activity, "发送成功");
            } else {
                ToastUtil.showShortToast(activity, successInfo);
            }

            showConfirmDialog();
        }
    }

    @Override
    public void setViewEnable(boolean enable) {
        super.setViewEnable(enable);

        // Also called with false from onClick, so both controls stop taking input together.
        submitAdvice.setEnabled(enable);
        adviceEdit.setEnabled(enable);
    }

    @Override
    protected EditText getKeyBoadrEditText() {
        return adviceEdit;
    }
}
