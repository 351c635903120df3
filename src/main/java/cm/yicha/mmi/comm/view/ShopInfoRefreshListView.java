/*
 * Shows a store's profile as the header of a pull-to-refresh list. Each constructor inflates the
 * header, binds its image pager to a StoreInfoHeadImageAdapterView and adds the header above the
 * list rows. Callers first hand in the action item views through setActionItemViews. They then
 * push a StoreInfoModel through updateShopInfoHeadView, which feeds the adapter, sizes the page
 * progress bar to the logo count and fills the name, description and action items. Until both the
 * model and the action item map are set, the header texts are left untouched.
 */
package cm.yicha.mmi.comm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.listener.PageViewProgressListener;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.actionitem.ActionItemView;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.storeinfo.StoreInfoHeadImageAdapterView;
import cn.ixritia.mmi.mbox_lxnz.util.BeanUtils;

import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.model.store.StoreInfoModel;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.weight.XListView.XListView;

import java.util.Map;

public class ShopInfoRefreshListView extends XListView {
    
    private View shopInfoHeadView;
    
    /**
     * Keyed by item type; refreshViewData looks up the ADDRESS, MOBILEPHONE, TELEPHONE,
     * WORKING_TIME and TRAFFIC_INFO entries, so the map needs a view for each of these five types.
     */
    private Map<ActionItemView.ActionItemType, ActionItemView> actionItemVies;
    
    private TextView shopInfoName, shopInfoDescription, shopCheaperLable;
    
    private ViewPager viewPager;
    
    private ProgressBar progressBar;
    
    private RelativeLayout actionViewsLayout;
    
    private StoreInfoModel storeInfoModel;
    
    private StoreInfoHeadImageAdapterView adapter;
    
    public ShopInfoRefreshListView(Context context) {
        super(context);
        // The adapter is created before the header is built because setHeadView attaches it to the
        // pager.
        adapter = new StoreInfoHeadImageAdapterView(context);
        addShopInfoHeadView();
    }
    
    public ShopInfoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new StoreInfoHeadImageAdapterView(context);
        addShopInfoHeadView();
    }
    
    public ShopInfoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new StoreInfoHeadImageAdapterView(context);
        addShopInfoHeadView();
    }
    
    public void setActionItemViews(Map<ActionItemView.ActionItemType, ActionItemView> actionItemVies) {
        this.actionItemVies = actionItemVies;
    }
    
    /**
     * Valid any time after construction, since the action item layout is looked up while the
     * header is built.
     */
    public void setActionBodyLayout(View bodyLayout) {
        actionViewsLayout.addView(bodyLayout);
    }
    
    public void setShopCheaperLableVisibility(boolean isVisible) {
        if (isVisible) {
            shopCheaperLable.setVisibility(View.VISIBLE);
        } else {
            shopCheaperLable.setVisibility(View.GONE);
        }
    }
    
    private void addShopInfoHeadView() {
        
        // Inflated without a parent; addHeaderView then places it at the top of the list.
        shopInfoHeadView = LayoutInflater.from(getContext()).inflate(R.layout.shop_info_head_view, null);
        progressBar = (ProgressBar) shopInfoHeadView.findViewById(R.id.viewpager_progress);
        viewPager = (ViewPager) shopInfoHeadView.findViewById(R.id.view_pager);
        shopInfoDescription = (TextView) shopInfoHeadView.findViewById(R.id.tv_shop_info_description);
        shopCheaperLable = (TextView) shopInfoHeadView.findViewById(R.id.tv_coupon_lable);
        shopInfoName = (TextView) shopInfoHeadView.findViewById(R.id.tv_shop_info_name);
        actionViewsLayout = (RelativeLayout) shopInfoHeadView.findViewById(R.id.rl_shop_info_action_item_layout);
        addHeaderView(shopInfoHeadView);
        
        setHeadView();
    }
    
    private void setHeadView() {
        viewPager.setAdapter(adapter);
        // Keeps the pager at a fixed aspect ratio: with a screen width of 1080 px the height
        // becomes 600 px.
        viewPager.getLayoutParams().height = (int) (MBoxApplication.screenWidth / 1.8f);
    }
    
    /**
     * Needs storeInfoModel to be set, because initProgressBar reads its logos before
     * refreshViewData checks the model for null.
     */
    private void initViewData() {
        
        initProgressBar();
        
        refreshViewData();
    }
    
    private void initProgressBar() {
        // Android ignores setIndeterminate(false) on a bar marked indeterminate-only, so that flag
        // is cleared first to let the bar show determinate progress.
        BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", false);
        progressBar.setIndeterminate(false);
        progressBar.getLayoutParams().width = MBoxApplication.screenWidth;
        // Three density-independent pixels tall: at a density of 2.0 that is 6 px.
        progressBar.getLayoutParams().height = (int) (3 * MBoxApplication.density);
        // Progress runs on a 0 to 1000 scale so that each page gets an equal share: with 4 logos,
        // the first page shows 250.
        progressBar.setMax(1000);
        // With no logos the bar is filled completely and the listener is given a page count of 1,
        // so its step division always has a non-zero divisor.
        if (storeInfoModel.getLogos() == null || storeInfoModel.getLogos().length == 0) {
            progressBar.setProgress(1000);
            viewPager.setOnPageChangeListener(new PageViewProgressListener(progressBar, 1));
        } else {
            progressBar.setProgress(1000 / storeInfoModel.getLogos().length);
            viewPager.setOnPageChangeListener(new PageViewProgressListener(progressBar, storeInfoModel
                    .getLogos().length));
        }
        
    }
    
    /**
     * Returns without changes until both the model and the action item map exist. After that, each
     * action item gets its text and is shown when StringUtil.notNull accepts the value, and is
     * hidden otherwise.
     */
    private synchronized void refreshViewData() {
        
        if (storeInfoModel == null || actionItemVies == null) {
            return;
        }
        
        String description = storeInfoModel.getDescription();
        String name = storeInfoModel.getName();
        String address = storeInfoModel.getAddress();
        String mobilePhone = storeInfoModel.getCellphone();
        String telePhone = storeInfoModel.getTelephone();
        String workingTime = storeInfoModel.getBusinessHours();
        String trafficInfo = storeInfoModel.getTrafficInfo();
        String remark = storeInfoModel.getBusinessRemark();
        
        shopInfoName.setText(name);
        
        if (StringUtil.notNull(description)) {
            shopInfoDescription.setText(description);
            shopInfoDescription.setVisibility(View.VISIBLE);
        } else {
            shopInfoDescription.setVisibility(View.GONE);
        }
        
        ActionItemView addressView = actionItemVies.get(ActionItemView.ActionItemType.ADDRESS);
        if (StringUtil.notNull(address)) {
            addressView.getActionDiscription().setText(address);
            addressView.setVisibility(true);
        } else {
            addressView.setVisibility(false);
        }
        
        ActionItemView mobilePhoneView = actionItemVies.get(ActionItemView.ActionItemType.MOBILEPHONE);
        if (StringUtil.notNull(mobilePhone)) {
            mobilePhoneView.getActionDiscription().setText(mobilePhone);
            mobilePhoneView.setVisibility(true);
        } else {
            mobilePhoneView.setVisibility(false);
        }
        
        ActionItemView telePhoneView = actionItemVies.get(ActionItemView.ActionItemType.TELEPHONE);
        if (StringUtil.notNull(telePhone)) {
            telePhoneView.getActionDiscription().setText(telePhone);
            telePhoneView.setVisibility(true);
        } else {
            telePhoneView.setVisibility(false);
        }
        
        ActionItemView wordingTimeView = actionItemVies.get(ActionItemView.ActionItemType.WORKING_TIME);
        if (StringUtil.notNull(workingTime)) {
            // '#' separators become spaces and any remark goes on a new line: "9:00#18:00" with
            // the remark "Closed Mondays" becomes "9:00 18:00" followed by a line reading "Closed
            // Mondays".
            String finalWorkingTime = workingTime.replace("#", " ");
            if (StringUtil.notNull(remark)) {
                finalWorkingTime += ("\n" + remark);
            }
            wordingTimeView.getActionDiscription().setText(finalWorkingTime);
            wordingTimeView.setVisibility(true);
        } else {
            wordingTimeView.setVisibility(false);
        }
        
        ActionItemView trafficView = actionItemVies.get(ActionItemView.ActionItemType.TRAFFIC_INFO);
        if (StringUtil.notNull(trafficInfo)) {
            trafficView.getActionDiscription().setText(trafficInfo);
            trafficView.setVisibility(true);
        } else {
            trafficView.setVisibility(false);
        }
        
    }
    
    /**
     * The order matters: the model is stored and the adapter is refreshed before initViewData,
     * which reads storeInfoModel for the logo count and then refills the header texts.
     */
    public void updateShopInfoHeadView(StoreInfoModel storeInfoModel) {
        this.storeInfoModel = storeInfoModel;
        adapter.setStoreInfoModel(storeInfoModel);
        adapter.notifyDataSetChanged();
        initViewData();
    }
    
}
