/*
 * Shows one points-exchange product with an image carousel, an HTML description, its points price
 * and an exchange button. initData reads the product id from the arguments and takes any cached
 * model from the application content, so setView can draw it at once; sendInitHttpRequest then
 * fetches the details, and on success the model is read again from the same application store and
 * redrawn. The description is rendered through an ImageGetter that calls refreshTextViewHtml back
 * as images load. The exchange button checks login and the stored points balance before opening
 * IntegrolOrderFragment with this model, or opens the login page instead.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.userprofile.integorl.IntegrolPageAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.SimpleCommonDialog;
import cn.ixritia.mmi.mbox_lxnz.util.PagerPositionViewUtil;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.httpcontroller.action.integrol.GetIntegrolProductDetailAction;
import com.melsafen.mboxlibrary.model.integrol.IntegrolProductModel;
import com.melsafen.mboxlibrary.util.ImageGetter;
import com.melsafen.mboxlibrary.util.MyPreference;
import com.ixritia.mylibrary.activitycontroller.BaseAction;
import com.ixritia.mylibrary.utils.GetResouceUtil;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.weight.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品详细内容界面
 */
public class IntegrolProductDetailFragment extends BaseFragment implements ImageGetter.RefreshTextListener {

    private IntegrolProductModel integrolProductModel;

    /**
     * Product id from the "id" argument; used both for the application-store lookup and for the
     * detail request.
     */
    private int integrolId;

    private GetIntegrolProductDetailAction getIntegrolProductDetailAction;

    private ImageGetter imageGetter;

    /** 商品介绍 */
    private TextView productDescription;

    /** 商品图片轮番器 */
    private AutoScrollViewPager imageListPager;

    /** 图片轮番器圆点 */
    private LinearLayout positionLayout;

    private PagerPositionViewUtil pagerPositionViewUtil;

    /** 商品价格 */
    private TextView productPriceTextView;

    /** 兑换商品 */
    private Button changeProductBtn;

    @Override
    public void initData() {
        super.initData();
        // This fragment is the ImageGetter's refresh listener, so each loaded image leads to a
        // call to refreshTextViewHtml.
        imageGetter = new ImageGetter(activity, this);
        statisticPageName = GetResouceUtil.getString(activity, R.string.statistic_integrol);
        getIntegrolProductDetailAction = new GetIntegrolProductDetailAction(this, activity);
        // 获取跳转页面传过来数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            integrolId = bundle.getInt("id");
            // If the store already holds this product, the page can be drawn before the detail
            // request returns.
            integrolProductModel = mBoxAppcontent.getIntegrolProductModel(integrolId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutID = R.layout.integorl_product_content;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        imageListPager = (AutoScrollViewPager) rootView.findViewById(R.id.vPager_integorl_img_list);
        productDescription = (TextView) rootView.findViewById(R.id.tv_integorl_product_description);
        productPriceTextView = (TextView) rootView.findViewById(R.id.tv_integorl_product_price);
        changeProductBtn = (Button) rootView.findViewById(R.id.btn_change_product);
        positionLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_position_bottom);
        pagerPositionViewUtil = new PagerPositionViewUtil(activity, positionLayout);
    }

    @Override
    public void sendInitHttpRequest() {
        super.sendInitHttpRequest();
        // 获取商品详情
        getIntegrolProductDetailAction.sendGetIntegrolProductDetailRequest(integrolId);
    }

    @Override
    public void setView() {
        super.setView();
        updateTitleLeftButtonView();
        // The pager is sized here, before setModelView attaches its adapter.
        setImagePageParams(imageListPager);
        // Draws any cached model right away; setModelView runs again once the detail request
        // succeeds.
        setModelView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        changeProductBtn.setOnClickListener(this);
        // Links the pager's page changes to the dot indicator below it.
        pagerPositionViewUtil.setListener(imageListPager);
    }

    @Override
    public void setModelView() {
        super.setModelView();
        if (integrolProductModel != null) {
            // 更新标题
            updateTitleName(integrolProductModel.getName() + GetResouceUtil.getString(activity, R.string.str_integorl));
            // 设置图片最大宽度
            int imagePadding = GetResouceUtil.getDimensionPixelOffset(activity,
                    R.dimen.integorl_product_description_margin);
            String contentStr = integrolProductModel.getDescription();
            // The text view and margin go to imageGetter before rendering, so images loaded for
            // the HTML are sized against them.
            imageGetter.setParams(productDescription, imagePadding);
            productDescription.setText(Html.fromHtml(contentStr, imageGetter, null));
            // 设置轮番图片列表
            List<String> urls = processImageUrls(integrolProductModel.getImg());
            imageListPager.setAdapter(new IntegrolPageAdapter(activity, urls));
            // 设置价格
            productPriceTextView.setText(String.valueOf(integrolProductModel.getConvertIntegral())
                    + GetResouceUtil.getString(activity, R.string.str_integorl_count));
            // 添加圆点
            pagerPositionViewUtil.addPositionViews(urls.size());
        }
    }

    /**
     * Splits on commas and keeps each piece as is; String.split drops trailing empty pieces, so
     * "a.jpg,b.jpg," gives two URLs and two dots.
     */
    private List<String> processImageUrls(String listImageUrl) {
        List<String> finalImageUrls = new ArrayList<String>();
        String[] urls = listImageUrl.split(",");
        for (int i = 0; i < urls.length; i++) {
            finalImageUrls.add(urls[i]);
        }
        return finalImageUrls;
    }

    /**
     * 设置ViewPager图片参数
     * 
     * @param viewPager
     */
    protected void setImagePageParams(ViewPager viewPager) {
        // The cast requires the pager to sit in a RelativeLayout; width becomes the full screen
        // and height half of it, e.g. 1080x1920 gives 1080x960.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = MBoxApplication.screenWidth;
        params.height = MBoxApplication.screenHeight / 2;
        viewPager.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(changeProductBtn)) {
            // 跳转到订单界面
            if (mBoxAppcontent.isUserLogin()) {
                String currentIntegrolStr = MyPreference.getInstance(activity,
                        "user_profile").getMemberCardIntegrol();
                // When StringUtil.isNull reports no stored balance, the page treats it as not
                // enough points.
                if (StringUtil.isNull(currentIntegrolStr)) {
                    showHasNoEnoughIntegrolDiaolg();
                } else if (integrolProductModel != null) {
                    int currentIntegrol = Integer.parseInt(currentIntegrolStr);
                    // Example: a balance of 100 against a cost of 120 opens the dialog; a balance
                    // equal to the cost passes.
                    if (currentIntegrol < integrolProductModel.getConvertIntegral()) {
                        showHasNoEnoughIntegrolDiaolg();
                    } else {
                        IntegrolOrderFragment integrolOrderFragment = new IntegrolOrderFragment();
                        integrolOrderFragment.setIntegrolProductModel(integrolProductModel);
                        // The order page receives this same model object and reads its id and cost
                        // from it.
                        replaceFragment(integrolOrderFragment, R.id.content_frame, true, true);
                    }
                }
            } else {
                LoginFragment loginFragment = new LoginFragment();
                replaceFragment(loginFragment, R.id.content_frame, true, true);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Single-button dialog that only dismisses itself, leaving the user on this page.
     */
    private void showHasNoEnoughIntegrolDiaolg() {
        final SimpleCommonDialog dialog = new SimpleCommonDialog(activity);
        dialog.setTitle(R.string.str_prompt);
        dialog.setMessage(R.string.dialog_integorl_not_enough);
        dialog.setMessageViewGravity(Gravity.TOP);
        dialog.setPositive(R.string.str_reorder);
        dialog.setPosListener(new View.OnClickListener() {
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
        if (requestType == MBoxLibraryConstants.TYPE_INTEGROL_PRODUCT_DETAIL) {
            // The model is read from the application store rather than from the action, so the
            // detail request's result is taken from that store.
            integrolProductModel = mBoxAppcontent.getIntegrolProductModel(integrolId);
            setModelView();
        }
    }

    @Override
    public void refreshTextViewHtml() {
        int imagePadding = GetResouceUtil.getDimensionPixelOffset(activity, R.dimen.integorl_product_description_margin);
        String contentStr = integrolProductModel.getDescription();
        imageGetter.setParams(productDescription, imagePadding);
        productDescription.setText(Html.fromHtml(contentStr, imageGetter, null));

    }

}
