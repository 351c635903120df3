/*
 * Shows one reservation order. initDefData reads orderId from the arguments and starts
 * ReserveOrderDetailTask behind a loading overlay. callBack fills the text views, hides rows whose
 * values are blank, lays out the order's services as wrapped rows of buttons and turns the numeric
 * status into a label. For statuses 0 and 1 the cancel button stays active. It opens a
 * confirmation dialog whose positive action runs ReserveOrderCancelTask with the same orderId.
 * cancelBack reports the outcome and returns to the previous page on success. The layout field
 * holds both loading overlays and is the root for the later view lookups.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.model.ReserveOderDetail;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.SimpleCommonDialog;
import cn.ixritia.mmi.mbox_lxnz.task.ReserveOrderCancelTask;
import cn.ixritia.mmi.mbox_lxnz.task.ReserveOrderDetailTask;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

/**
 * Description ：预约信息
 */
public class ReserveDetailFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout layout;
    private int orderId;
    /**
     * The last detail passed to callBack, or null if that request produced none.
     */
    ReserveOderDetail result;

    private TextView serverName;
    private TextView userName;
    private TextView mobile;
    private TextView num;
    private TextView time;
    private TextView shopName;
    private TextView address;
    private TextView telphone;
    private TextView beizhu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.mbox_t_complex_reserve_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        layout = (RelativeLayout) rootView.findViewById(R.id.rl_reserve_detail_layout);
        serverName = (TextView) rootView.findViewById(R.id.reserve_name);
        userName = (TextView) rootView.findViewById(R.id.name_text);
        mobile = (TextView) rootView.findViewById(R.id.mobile_text);
        num = (TextView) rootView.findViewById(R.id.num_text);
        time = (TextView) rootView.findViewById(R.id.time_text);
        shopName = (TextView) rootView.findViewById(R.id.shop_name);
        address = (TextView) rootView.findViewById(R.id.tv_address);
        telphone = (TextView) rootView.findViewById(R.id.tv_telphone);
        beizhu = (TextView) rootView.findViewById(R.id.beizhu_edt);
        // INVISIBLE keeps the section's space in the layout while hiding it until callBack
        // receives a non-null detail.
        rootView.findViewById(R.id.s_id).setVisibility(View.INVISIBLE);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleName("预约信息详情");
        updateTitleLeftButtonView();
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        initDefData();
    }

    private void initDefData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "orderId" is absent. No request is sent after the -1
            // toast.
            orderId = bundle.getInt("orderId");
            if (orderId == -1) {
                ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
                return;
            }
            // The overlay stays until callBack removes it, whether or not a detail arrives.
            addLoading(layout);
            ReserveOrderDetailTask task = new ReserveOrderDetailTask(this, String.valueOf(orderId));
            task.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.makesure_backe_btn:
                showConfirmDialog();
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including the cancel button, so base-class
        // handling is never skipped.
        super.onClick(v);
    }

    public void cancelBack(Integer result) {
        removeLoadingView(layout);
        // Only 1 counts as success and leaves the page. Any other value shows the error toast and
        // keeps the page open with the cancel button still available.
        if (result == 1) {
            ToastUtil.showToast(getActivity(), "订单已取消");
            popBackToLastPage();
        } else {
            ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
        }
    }

    public void callBack(ReserveOderDetail result) {
        this.result = result;
        removeLoadingView(layout);
        // 请求失败或解析不了时没有详情
        if (result == null) {
            ToastUtil.showToast(getActivity(), "系统异常，请稍后再试！");
            return;
        }
        // Reveals the section hidden in initView now that there is data to show.
        layout.findViewById(R.id.s_id).setVisibility(View.VISIBLE);
        serverName.setText(result.getServiceName());
        userName.setText(result.getBookingName());
        mobile.setText(result.getPhone());
        // The divider, label and value are hidden together, so a blank count leaves no empty row.
        // Booking time below follows the same rule.
        if (StringUtil.isBlank(result.getBookCountStr())) {
            layout.findViewById(R.id.num_notice_line).setVisibility(View.GONE);
            layout.findViewById(R.id.num_notice).setVisibility(View.GONE);
            num.setVisibility(View.GONE);
        } else {
            num.setText(result.getBookCountStr());
        }
        if (StringUtil.isBlank(result.getBookingTime())) {
            layout.findViewById(R.id.time_notice_line).setVisibility(View.GONE);
            layout.findViewById(R.id.time_notice).setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        } else {
            time.setText(result.getBookingTime());
        }
        // The store block needs all three of name, address and phone. If any one is blank, the
        // whole block is hidden and my_shop_notice is shown instead.
        if (StringUtil.isBlank(result.getStoreName()) || StringUtil.isBlank(result.getStoreAddress())
                || StringUtil.isBlank(result.getStorePhone())) {
            shopName.setVisibility(View.GONE);
            layout.findViewById(R.id.r_one).setVisibility(View.GONE);
            layout.findViewById(R.id.r_two).setVisibility(View.GONE);
            layout.findViewById(R.id.my_shop_notice).setVisibility(View.VISIBLE);
        } else {
            shopName.setText(result.getStoreName());
            address.setText("地址: " + result.getStoreAddress());
            telphone.setText("电话: " + result.getStorePhone());
            layout.findViewById(R.id.my_shop_notice).setVisibility(View.GONE);
        }
        beizhu.setText(result.getBookingDes());
        initService(result.getServices());

        String status = "";
        // A status outside 0 to 4 leaves the label empty. Only 0 and 1 keep the cancel button
        // clickable; every other status, including unknown ones, hides it.
        switch (result.getStatus()) {
            case 0:
                status = "待确认";
                break;
            case 1:
                status = "确定待完成";
                break;

            case 2:
                status = "完成";
                break;

            case 3:
                status = "管理员取消";
                break;
            case 4:
                status = "用户取消";
                break;
        }
        TextView status_tx = (TextView) layout.findViewById(R.id.tv_status);
        status_tx.setText(status);
        if ((result.getStatus() == 0) || (result.getStatus() == 1)) {
            layout.findViewById(R.id.makesure_backe_btn).setOnClickListener(this);
        } else {
            layout.findViewById(R.id.makesure_backe_btn).setVisibility(View.GONE);
        }

    }

    @SuppressWarnings("deprecation")
    private void initService(String service) {
        // A blank service string hides the whole services row along with its divider.
        if(StringUtil.isNotBlank(service)) {
            LinearLayout one = (LinearLayout) layout.findViewById(R.id.one_line);
            LinearLayout first = (LinearLayout) layout.findViewById(R.id.first_line);
            TextView t = (TextView) layout.findViewById(R.id.service_notice);
            float mx = MBoxApplication.screenWidth;
            // Each ';'-separated part becomes one blue button. For example, "Wash;Cut" gives two
            // buttons. Trailing empty parts are dropped by split, but an empty part between two
            // separators still yields a button with no text.
            String[] arr = service.split(";");
            float width = 0;
            boolean flag = false;
            for (int i = 0; i < arr.length; i++) {
                TextPaint paint;
                // Only the first row starts with the service_notice label, so its text width plus
                // 40dp is counted once before the first button.
                if (i == 0) {
                    paint = t.getPaint();
                    float len = paint.measureText(t.getText().toString());
                    width += len + 40 * MBoxApplication.density;
                }
                Button btn = new Button(getActivity());
                LayoutParams btnParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                btn.setTextColor(getResources().getColorStateList(R.color.color_white));
                btn.setBackgroundResource(R.color.color_blue);
                btn.setGravity(Gravity.CENTER);
                btn.setPadding((int) (10 * MBoxApplication.density), (int) (10 * MBoxApplication.density),
                        (int) (10 * MBoxApplication.density), (int) (10 * MBoxApplication.density));
                btnParam.setMargins((int) (20 * MBoxApplication.density), 0, 0, 0);
                paint = btn.getPaint();
                btn.setText(arr[i].toString());
                float len = paint.measureText(arr[i]);
                // Each button adds its text width plus 20dp for its left margin. At density 2 on a
                // 720 px screen: a 60 px label gives 140, and a 70 px button raises that to 250.
                // 250 + 100 (the 50dp allowance) is under 720, so it stays on the row.
                width += len + 20 * MBoxApplication.density;
                // Start a new row when the button would overflow the screen width
                if (width + 50 * MBoxApplication.density > mx) {
                    first = new LinearLayout(getActivity());
                    LayoutParams newParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    newParam.setMargins(0, (int) (10 * MBoxApplication.density), 0, 0);
                    one.addView(first, newParam);
                    // A new row starts its width count at 40dp plus the wrapped button's width.
                    width = 40 * MBoxApplication.density + len + 20 * MBoxApplication.density;
                    // Marks this button as the first on its new row, so its 20dp left margin is
                    // removed just below.
                    flag = true;
                }
                if (flag) {
                    btnParam.setMargins(0, 0, 0, 0);
                    flag = false;
                }

                // first always points at the newest row, so later buttons are appended to the row
                // that just wrapped.
                first.addView(btn, btnParam);
            }
        }else{
            layout.findViewById(R.id.service_notice_line).setVisibility(View.GONE);
            layout.findViewById(R.id.one_line).setVisibility(View.GONE);
        }
    }

    private void showConfirmDialog() {
        // The dialog is final so the button listeners can dismiss it before acting.
        final SimpleCommonDialog dialog = new SimpleCommonDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("确定取消该预约订单?");
        dialog.setPositive("确     定");
        dialog.setPosListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The overlay shown here is removed in cancelBack once the cancel task reports a
                // result.
                addLoading(layout);
                ReserveOrderCancelTask cancelTask = new ReserveOrderCancelTask(ReserveDetailFragment.this, String.valueOf(orderId));
                cancelTask.execute();
            }
        });
        dialog.setNegative("取      消 ");
        dialog.setNegListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
