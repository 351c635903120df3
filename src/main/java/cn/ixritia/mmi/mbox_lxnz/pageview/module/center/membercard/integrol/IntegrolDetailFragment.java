/*
 * Shows the content of one points-exchange order and lets the user cancel it while its status
 * allows. initData reads the order id from the fragment arguments and loads the label prefixes.
 * sendInitHttpRequest asks for the order content only when an id was passed, and the success
 * callback calls setModelView, which reads the model back from the action and fills the card, text
 * fields and address, then reveals the body layout. The cancel button opens a confirmation dialog
 * whose positive button sends a cancel request for the loaded order; when that request succeeds
 * the fragment pops back to the previous page.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.SimpleCommonDialog;
import cn.ixritia.mmi.mbox_lxnz.util.IntegorlCardViewUtil;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.integrol.CancelIntegrolOrderAction;
import com.melsafen.mboxlibrary.httpcontroller.action.integrol.GetIntegrolOrderContentAction;
import com.melsafen.mboxlibrary.model.integrol.IntegorlOrderContentModel;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;

/**
 * 订单内容
 */

public class IntegrolDetailFragment extends BaseFragment {

    /**
     * Default used when reading the order id argument; sendInitHttpRequest skips the content
     * request while orderId still holds this value.
     */
    private final static int NO_ORDER_ID = -1;

    private TextView changeIdTextView;// 兑换ID

    private TextView changeNameTextView;// 商品名称

    /**
     * Label prefix loaded in initData; setModelView joins it directly to the order's value, so the
     * string resource must carry any separator it needs.
     */
    private String changeIdStr;// 兑换ID字符串

    private String changeTimeStr;// 兑换时间字符串

    private String changeNameStr;// 商品名字符串

    private String changeStatusStr;// 订单状态字符串

    private TextView changeTimeTextView;// 兑换时间

    private TextView changeStatusTextView;// 订单状态

    private TextView receiveAddress;// 收货地址

    private Button orderCancelBtn;// 取消订单

    private int orderId;// 订单ID

    private GetIntegrolOrderContentAction orderContentAction;

    private CancelIntegrolOrderAction cancelIntegrolOrderAction;

    private IntegorlCardViewUtil integorlCardViewUtil;

    private View integrolCardLayout;

    private RelativeLayout bodyLayout;

    private ImageView arrowImageView;

    /**
     * Set in setModelView from orderContentAction; the cancel dialog reads its id, so a cancel can
     * only be sent once the content request has succeeded.
     */
    private IntegorlOrderContentModel orderContentModel;

    @Override
    public void initData() {
        super.initData();
        changeIdStr = GetResouceUtil.getString(activity, R.string.str_change_history_id);
        changeTimeStr = GetResouceUtil.getString(activity, R.string.str_change_history_time);
        changeNameStr = GetResouceUtil.getString(activity, R.string.str_change_history_name);
        changeStatusStr = GetResouceUtil.getString(activity, R.string.str_change_history_status);
        // Both actions take this fragment as their callback target, which is why their results
        // come back through httpRequestSuccess, told apart by request type.
        orderContentAction = new GetIntegrolOrderContentAction(this, activity);
        cancelIntegrolOrderAction = new CancelIntegrolOrderAction(this, activity);
        // 获取跳转页面传过来数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match what the opening page puts in the bundle; a missing key yields
            // NO_ORDER_ID.
            orderId = bundle.getInt("integorl_orderid", NO_ORDER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutID must be set before the base onCreateView runs, because that call inflates the
        // layout it names.
        layoutID = R.layout.activity_integorl_change_content;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        // 获取订单内容
        if (orderId != NO_ORDER_ID) {
            orderContentAction.sendGetOrderContentRequest(orderId);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        arrowImageView = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
        changeIdTextView = (TextView) rootView.findViewById(R.id.tv_change_history_id);
        changeTimeTextView = (TextView) rootView.findViewById(R.id.tv_change_history_time);
        changeNameTextView = (TextView) rootView.findViewById(R.id.tv_change_history_name);
        changeStatusTextView = (TextView) rootView.findViewById(R.id.tv_change_history_status);
        receiveAddress = (TextView) rootView.findViewById(R.id.tv_receiver_info);
        orderCancelBtn = (Button) rootView.findViewById(R.id.btn_order_cancel);
        bodyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_integrol_change_content_body);
        // The card sub-layout is handed to IntegorlCardViewUtil, which fills it in setModelView
        // and whose background padding setView adjusts.
        integrolCardLayout = rootView.findViewById(R.id.rl_integrol_change_content_card);
        integorlCardViewUtil = new IntegorlCardViewUtil(activity, integrolCardLayout);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleLeftButtonView();
        updateTitleName(R.string.str_title_order_content);
        arrowImageView.setVisibility(View.GONE);
        // Only top padding is set, taken from the util's item padding; the other three sides are
        // reset to 0.
        integorlCardViewUtil.getBgLayout().setPadding(0, integorlCardViewUtil.getItemPadding(), 0, 0);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        orderCancelBtn.setOnClickListener(this);
    }

    @Override
    public void setModelView() {
        super.setModelView();
        // The model comes from the action, not from the arguments; while it is null nothing is
        // filled and the body keeps its visibility from the layout file.
        orderContentModel = (IntegorlOrderContentModel) orderContentAction.getBaseModel();
        if (orderContentModel != null) {
            // 界面定制化
            integorlCardViewUtil.setViewLayoutParam();
            // 设置各个文本属性
            integorlCardViewUtil.updateCardInfo(orderContentModel);
            changeIdTextView.setText(changeIdStr + orderContentModel.getConvertNum());
            changeTimeTextView.setText(changeTimeStr + orderContentModel.getCreateTime());
            changeNameTextView.setText(changeNameStr + orderContentModel.getName());
            changeStatusTextView.setText(changeStatusStr + orderContentModel.getStatusName());
            // 拼接地址
            String tempStr = GetResouceUtil.getString(activity, R.string.str_receiver_address);
            // The address template takes four values in this order: consignee, address, phone,
            // post code; the string resource's placeholders must follow the same order.
            String finalAddress = String.format(tempStr, orderContentModel.getConsignee(),
                    orderContentModel.getAddress(), orderContentModel.getPhone(), orderContentModel.getPostCode());
            receiveAddress.setText(finalAddress);
            // 状态为0时才可取消订单
            if (orderContentModel.getStatus() == 0) {
                orderCancelBtn.setVisibility(View.VISIBLE);
            } else {
                orderCancelBtn.setVisibility(View.GONE);
            }
            // The body is shown only after content has been filled.
            bodyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled here; clicks on any other view go to the base
        // fragment's handler.
        if (v.equals(orderCancelBtn)) {
            showCancelOrderDailog();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 显示取消订单Dailog
     */
    private void showCancelOrderDailog() {
        // Builds a two-button confirmation dialog; only the positive button sends the cancel
        // request, and both buttons dismiss it.
        final SimpleCommonDialog dialog = new SimpleCommonDialog(activity);
        dialog.setTitle(R.string.str_prompt);
        dialog.setMessage(R.string.dialog_makesure_cancel_order);
        dialog.setMessageViewGravity(Gravity.TOP);
        dialog.setPositive(R.string.str_ensure);
        dialog.setNegative(R.string.str_cancel);
        // 确认取消订单
        dialog.setPosListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the loaded model's id rather than the orderId argument; the dialog closes
                // right after sending, without waiting for the reply.
                cancelIntegrolOrderAction.sendOrderCancelRequest(orderContentModel.getId());
                dialog.dismiss();
            }
        });
        dialog.setNegListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
        super.httpRequestSuccess(successMessage, requestType, baseAction);
        // A content result redraws the page; a cancel result leaves the page instead of refreshing
        // it.
        if (requestType == MBoxLibraryConstants.TYPE_INTEGORL_ORDING_CONTENT) {
            setModelView();
        } else if (requestType == MBoxLibraryConstants.TYPE_INTEGORL_CANCEL_ORDER) {
            popBackToLastPage();
        }
    }

}
