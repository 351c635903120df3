/*
 * Reuses the submit-order page to spend member-card points on one product. The caller hands in the
 * product with setIntegrolProductModel before the fragment is shown; setView hides the coupon,
 * pay-type, statistics and send-message sections, setProductInfoListView replaces the product list
 * with a single row priced in points, and setModelView shows the points cost as the amount to pay.
 * Submitting sends an order request with the product id and the chosen address id. On success the
 * points balance cached in the "user_profile" preferences is reduced by the product's cost and a
 * dialog offers to stay or open the exchange history; one specific error code opens a dialog that
 * returns to the previous page.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.producthistory.IntegrolProductHistoryTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.SimpleCommonDialog;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit.SubmitOrderFragment;

import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.integrol.RequestOrderAction;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * 积分订单Fragment
 */
public class IntegrolOrderFragment extends SubmitOrderFragment {

    private IntegrolProductModel integrolProductModel;

    private RelativeLayout couponLayout;

    private RelativeLayout payTypeLayout;

    private LinearLayout productStatisticsLayout;

    private MyPreference myPreference;

    /**
     * Points balance parsed from the "user_profile" preference in initData; each successful order
     * subtracts from this field and writes it back, so repeated orders on this page keep lowering
     * the same value.
     */
    private int currentIngetorl;

    private RequestOrderAction requestOrderAction;

    @Override
    public void initData() {
        super.initData();
        requestOrderAction = new RequestOrderAction(this, activity);
        myPreference = MyPreference.getInstance(activity, "user_profile");
        // The stored preference string is parsed as a decimal integer here.
        currentIngetorl = Integer.parseInt(myPreference.getMemberCardIntegrol());
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        couponLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_select_coupon_item);
        payTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_set_pay_type);
        productStatisticsLayout = (LinearLayout) rootView.findViewById(R.id.inc_products_statistics);
    }

    @Override
    public void setView() {
        super.setView();
        // These sections of the inherited submit-order layout are hidden because this page neither
        // fills nor uses them.
        couponLayout.setVisibility(View.GONE);
        payTypeLayout.setVisibility(View.GONE);
        productStatisticsLayout.setVisibility(View.GONE);
        orderSendMessage.setVisibility(View.GONE);
    }

    /**
     * Must be called before the views are built; setProductInfoListView, setModelView and the
     * submit handler all read this field.
     */
    public void setIntegrolProductModel(IntegrolProductModel integrolProductModel) {
        this.integrolProductModel = integrolProductModel;
    }

    /**
     * Overrides the base list building: clears the list and adds exactly one item view for the
     * product, and draws nothing when the model is null.
     */
    @Override
    protected void setProductInfoListView() {
        if (integrolProductModel != null) {
            // 准备工作
            orderProductsPrice = 0.00;
            orderCount = 0;
            orderPirce = 0.00;
            // 初始化布局
            LayoutInflater inflater = LayoutInflater.from(activity);
            productInfoList.removeAllViews();
            // 生成每件商品View
            View productInfoItemView = inflater.inflate(R.layout.submit_order_product_list, null);
            // 商品图片
            ImageView productImageView = (ImageView) productInfoItemView
                    .findViewById(R.id.iv_submit_order_product_img);
            // 商品名称
            TextView productNameView = (TextView) productInfoItemView.findViewById(R.id.tv_submit_order_product_name);
            // 商品数量
            TextView productCountView = (TextView) productInfoItemView.findViewById(R.id.tv_submit_order_product_count);
            // 商品价格
            TextView productPriceView = (TextView) productInfoItemView.findViewById(R.id.tv_submit_order_product_price);

            httpBitmapUtil.display(productImageView, integrolProductModel.getListImg());
            productNameView.setText(integrolProductModel.getName());
            // The count view is hidden, so the row shows only image, name and points cost.
            productCountView.setVisibility(View.GONE);
            ColorStateList csl = activity.getBaseContext().getResources()
                    .getColorStateList(R.color.integorl_info_text_color);
            // The custom color is applied only when the lookup returns a list; otherwise the
            // layout's own color stays.
            if (csl != null) {
                productPriceView.setTextColor(csl);
            }
            String tempStr = GetResouceUtil.getString(activity, R.string.str_product_price);
            // The price template receives the points value already joined with the unit text, for
            // example 120 followed by the unit string.
            String finalPrice = String.format(tempStr, integrolProductModel.getConvertIntegral()
                    + GetResouceUtil.getString(activity, R.string.str_integorl_count));
            productPriceView.setText(finalPrice);
            productInfoList.addView(productInfoItemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here; the order is sent only when an address is
        // selected, otherwise a toast asks for one.
        if (v.equals(submitOrder)) {
            // 确认兑换
            if (addressModel == null) {
                ToastUtil.showToast(activity, "亲，您想让我们把货送哪呢？");
            } else {
                // Sends product id and address id; the reply comes back through httpRequestSuccess
                // or httpRequestError with TYPE_INTEGORL_ORDING_PRODUCT.
                requestOrderAction.sendIntegorlOrderRequest(integrolProductModel.getId(), addressModel.getId());
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
        super.httpRequestSuccess(successMessage, requestType, baseAction);
        if (requestType == MBoxLibraryConstants.TYPE_INTEGORL_ORDING_PRODUCT) {
            // 保存积分
            currentIngetorl -= integrolProductModel.getConvertIntegral();
            MyPreference.getInstance(activity, "user_profile").saveMemberCardIntegrol(
                    String.valueOf(currentIngetorl));
            // 提示订单成功
            showOrderSuccessDailog();
        }
    }

    @Override
    public void httpRequestError(String errorMessage, int requestType, BaseAction baseAction) {
        super.httpRequestError(errorMessage, requestType, baseAction);
        if (requestType == MBoxLibraryConstants.TYPE_INTEGORL_ORDING_PRODUCT) {
            // 积分不足
            if (requestOrderAction.getErrorCode() == 2021) {
                showHasNoEnoughIntegrolDiaolg();
            }
        }
    }

    /**
     * Single-button dialog whose button both dismisses it and pops back to the previous page.
     */
    private void showHasNoEnoughIntegrolDiaolg() {
        final SimpleCommonDialog dialog = new SimpleCommonDialog(activity);
        dialog.setTitle(R.string.str_prompt);
        dialog.setMessage(R.string.dialog_integorl_isdone);
        dialog.setMessageViewGravity(Gravity.TOP);
        dialog.setPositive(R.string.str_reorder);
        dialog.setPosListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                popBackToLastPage();
            }
        });
        dialog.show();
    }

    @Override
    public void setModelView() {
        super.setModelView();
        if (integrolProductModel != null) {
            // Overwrites the amount-to-pay text set by the base class with the points cost plus
            // its unit.
            shouldPayText.setText(integrolProductModel.getConvertIntegral()
                    + GetResouceUtil.getString(activity, R.string.str_integorl_count));
        }
    }

    /**
     * Success dialog: the positive button only dismisses and keeps the user here; the negative
     * button dismisses and then replaces the content frame with the exchange history page.
     */
    private void showOrderSuccessDailog() {
        final SimpleCommonDialog dialog = new SimpleCommonDialog(activity);
        dialog.setTitle(R.string.str_prompt);
        dialog.setMessage(R.string.dialog_integorl_order_success);
        dialog.setMessageViewGravity(Gravity.TOP);
        dialog.setPositive(R.string.str_reorder_again);
        dialog.setPosListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegative(R.string.str_check_integorl_history);
        dialog.setNegListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转积分历史界面
                IntegrolProductHistoryTabPageFragment integrolProductHistoryTabPageFragment = new IntegrolProductHistoryTabPageFragment();
                replaceFragment(integrolProductHistoryTabPageFragment, R.id.content_frame, true, true);
            }
        });
        dialog.show();
    }
}
