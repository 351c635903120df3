/*
 * Shows one coupon's image, name, validity dates, value, remaining count and HTML description, and
 * lets the user claim it. The coupon id and whether claiming is offered come from the fragment
 * arguments. The model is read from the mBoxAppcontent cache at start and read again after the
 * detail request succeeds. Claiming needs a logged-in user, otherwise the login page opens, and a
 * successful claim lowers the shown count by one locally. ImageGetter renders the description's
 * images and calls back refreshTextViewHtml, which rebuilds the text with the same padding.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.util.BitmapUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.coupon.GetCouponDetailAction;
import com.melsafen.mboxlibrary.httpcontroller.action.coupon.ReceiveCouponAction;
import com.melsafen.mboxlibrary.model.coupon.CouponModel;
import com.melsafen.mboxlibrary.util.ImageGetter;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.PxUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.TimeUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

public class CouponDetailFragment extends BaseFragment implements ImageGetter.RefreshTextListener {

    private ImageGetter imageGetter;
    private GetCouponDetailAction getCouponDetailAction;
    private ReceiveCouponAction receiveCouponAction;
    private CouponModel couponModel;

    /**
     * Taken from the arguments; stays 0 when the fragment has no arguments.
     */
    private int couponId;
    /**
     * When true, the claim button and the remaining count are shown; false unless the arguments
     * set it.
     */
    private boolean showReceive;

    private TextView couponName, couponDate, couponValue, couponCount, couponDesLable, couponDescription;
    private ImageView couponImageShadaw;
    private ImageView couponImageBody;
    private Bitmap loadBitmap;
    private Button receiveButton;
    /**
     * Pixel size shared by the coupon image and its shadow overlay, computed once in initData from
     * the screen width.
     */
    private int couponImageBodayheight;
    private int couponImageBodayWidth;
    private int couponImageBodayMargin;

    @Override
    public void initData() {
        super.initData();
        loadBitmap = BitmapUtil.getLoadBitmap(activity);
        imageGetter = new ImageGetter(activity, this);
        showReceive = false;
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_coupon);
        getCouponDetailAction = new GetCouponDetailAction(this, activity);
        receiveCouponAction = new ReceiveCouponAction(this, activity);
        // Width is the screen width minus a 30dp margin on each side, and height keeps a 234 to
        // 510 ratio with integer division. With a 90 px margin on a 1080 px screen, width is 900
        // and height is 900*234/510 = 412.
        couponImageBodayMargin = PxUtil.dip2px(activity, 30.0F);
        couponImageBodayWidth = MBoxApplication.screenWidth - couponImageBodayMargin * 2;
        couponImageBodayheight = couponImageBodayWidth * 234 / 510;

        // Without arguments, couponId stays 0, showReceive stays false and couponModel stays null,
        // so setModelView draws nothing from the model.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            showReceive = bundle.getBoolean("show_receive_coupon");
            couponId = bundle.getInt("coupon_id");
            // setModelView skips every model field while this is null.
            couponModel = mBoxAppcontent.getCouponDetailModel(couponId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.activity_coupon_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        couponName = (TextView) rootView.findViewById(R.id.tv_coupon_detail_name);
        couponDate = (TextView) rootView.findViewById(R.id.tv_coupon_detail_date);
        couponValue = (TextView) rootView.findViewById(R.id.tv_coupon_detail_value);
        couponCount = (TextView) rootView.findViewById(R.id.tv_coupon_detail_count);
        couponDesLable = (TextView) rootView.findViewById(R.id.tv_coupon_detail_des_lable);
        couponDescription = (TextView) rootView.findViewById(R.id.tv_coupon_detail_description);
        receiveButton = (Button) rootView.findViewById(R.id.btn_coupon_detail_receive);
        couponImageShadaw = (ImageView) rootView.findViewById(R.id.iv_coupon_image_head_shadaw);
        couponImageBody = (ImageView) rootView.findViewById(R.id.iv_coupon_image_body);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        // Sent with the id from the arguments; the response is handled in httpRequestSuccess.
        getCouponDetailAction.sendGetCouponDetailRequest(couponId);

    }

    @Override
    public void setView() {
        super.setView();
        updateTitleName(R.string.str_title_coupon_detail);
        updateTitleLeftButtonView();
        // Body and shadow get the same width and height.
        setCouponImageBodyLayoutParam();
        setCouponImageShadawLayoutParam();

        if (showReceive) {
            receiveButton.setVisibility(View.VISIBLE);
        } else {
            receiveButton.setVisibility(View.GONE);
        }

        setModelView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        receiveButton.setOnClickListener(this);
    }

    private void setCouponImageBodyLayoutParam() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponImageBody.getLayoutParams();
        layoutParams.width = couponImageBodayWidth;
        layoutParams.height = couponImageBodayheight;
        couponImageBody.setLayoutParams(layoutParams);
    }

    private void setCouponImageShadawLayoutParam() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponImageShadaw.getLayoutParams();
        layoutParams.width = couponImageBodayWidth;
        layoutParams.height = couponImageBodayheight;
        couponImageShadaw.setLayoutParams(layoutParams);
    }

    @Override
    public void setModelView() {
        super.setModelView();
        if (couponModel != null) {
            this.httpBitmapUtil.display(couponImageBody, couponModel.getImg(), loadBitmap, loadBitmap);

            String name = couponModel.getName();
            String startDate = TimeUtil.getDateStringStyleOne(couponModel.getStartTime());
            String endDate = TimeUtil.getDateStringStyleOne(couponModel.getEndTime());
            // String.valueOf never returns null, so value and count are never null strings.
            String value = String.valueOf(couponModel.getMoney());
            String count = String.valueOf(couponModel.getCount());
            String description = couponModel.getRemark();

            if (StringUtil.notNull(name)) {
                couponName.setVisibility(View.VISIBLE);
                couponName.setText(String.format(GetResouceUtil.getString(activity, R.string.str_coupon_detail_name), name));
            } else {
                couponName.setVisibility(View.GONE);
            }

            // The date line needs both ends; if either formatted date fails StringUtil.notNull,
            // the whole line is hidden.
            if (StringUtil.notNull(startDate) && StringUtil.notNull(endDate)) {
                couponDate.setVisibility(View.VISIBLE);
                couponDate.setText(String.format(GetResouceUtil.getString(activity, R.string.str_coupon_detail_date), startDate, endDate));
            } else {
                couponDate.setVisibility(View.GONE);
            }

            if (StringUtil.notNull(value)) {
                couponValue.setVisibility(View.VISIBLE);
                couponValue.setText(String.format(GetResouceUtil.getString(activity, R.string.str_coupon_detail_value), value));
            } else {
                couponValue.setVisibility(View.GONE);
            }

            // The remaining count is shown only on the claimable view, even when a count is
            // present.
            if (StringUtil.notNull(count) && showReceive) {
                couponCount.setVisibility(View.VISIBLE);
                couponCount.setText(String.format(GetResouceUtil.getString(activity, R.string.str_coupon_detail_count), count));
            } else {
                couponCount.setVisibility(View.GONE);
            }

            if (StringUtil.notNull(description)) {
                // The padding handed to ImageGetter is the sum of the info margin and text padding
                // dimensions. setParams runs before Html.fromHtml so the getter has its target
                // view.
                int imagePadding = GetResouceUtil.getDimensionPixelOffset(activity, R.dimen.coupon_detail_info_margin) + GetResouceUtil.getDimensionPixelOffset(activity, R.dimen.coupon_detail_info_text_padding);

                couponDescription.setVisibility(View.VISIBLE);
                couponDesLable.setVisibility(View.VISIBLE);
                imageGetter.setParams(couponDescription, imagePadding);
                couponDescription.setText(Html.fromHtml(description, imageGetter, null));
            } else {
                couponDescription.setVisibility(View.GONE);
                couponDesLable.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(receiveButton)) {
            // Claiming needs a login; otherwise the login page replaces this one in content_frame
            // and no request is sent.
            if (mBoxAppcontent.isUserLogin()) {
                receiveCouponAction.sendReceiveStoreCouponRequest(couponModel.getId());
            } else {
                LoginFragment loginFragment = new LoginFragment();
                replaceFragment(loginFragment, R.id.content_frame, true, true);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void httpRequestSuccess(String successMessage, int requestType, BaseAction baseAction) {
        super.httpRequestSuccess(successMessage, requestType, baseAction);
        if (requestType == MBoxLibraryConstants.TYPE_RECEIVE_COUPON) {
            ToastUtil.showShortToast(activity, R.string.dialog_receive_success);
            // The count is lowered locally by one instead of being fetched again, e.g. 5 left
            // becomes 4 after a successful claim.
            couponModel.setCount(couponModel.getCount() - 1);
            setModelView();
        } else if (requestType == MBoxLibraryConstants.TYPE_GET_COUPON_DETAIL) {
            // The detail response is read back from the cache by couponId, not from baseAction.
            couponModel = mBoxAppcontent.getCouponDetailModel(couponId);
            setModelView();
        }
    }

    @Override
    public void refreshTextViewHtml() {
        String description = couponModel.getRemark();
        int imagePadding = GetResouceUtil.getDimensionPixelOffset(activity, R.dimen.coupon_detail_info_margin) + GetResouceUtil.getDimensionPixelOffset(activity, R.dimen.coupon_detail_info_text_padding);

        imageGetter.setParams(couponDescription, imagePadding);
        couponDescription.setText(Html.fromHtml(description, imageGetter, null));
    }

}
