/*
 * Full-screen onboarding pager that shows one page for each guide image URL in the shared
 * ConfigModel, with a row of position indicators. The BaseActivity hooks build state in stages:
 * initData copies the URLs and makes one screen-sized ImageView per URL, initView finds the
 * widgets and builds the adapter and indicator helper, setView connects them, and setViewListener
 * ties the indicators to paging. Each stage uses what the one before it built. skipGuide records
 * whether the guide should show again, following the configured guide mode, and then closes the
 * activity.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.guide.GuideViewPagerAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;
import cn.ixritia.mmi.mbox_lxnz.util.PagerPositionViewUtil;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.model.config.ConfigModel;
import com.melsafen.mboxlibrary.util.MyPreference;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private LinearLayout positionLayout;
    private ViewPager guideViewPager;


    private List<View> guideViews;
    private List<String> guideImgUrls;

    private Button guideButton;
    private GuideViewPagerAdapter guidePagerAdapter;
    private ConfigModel mConfigModel;
    private PagerPositionViewUtil pagerPositionViewUtil;
    @Override
    public void initData() {
        super.initData();

        mConfigModel=MBoxAppcontent.getInstance().getConfigModel();
        guideViews = new ArrayList<View>();
        guideImgUrls = new ArrayList<>();
        guideImgUrls.addAll(mConfigModel.getGuideImages());
        for (int i = 0; i < guideImgUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Every page is sized to the full screen dimensions stored in MBoxApplication and
            // cropped to fill them. The black background shows until an image is set.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    MBoxApplication.screenWidth,MBoxApplication.screenHeight);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.color.color_black);
            guideViews.add(imageView);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layoutID is set before super.onCreate so the base setup sees this screen's layout.
        layoutID = R.layout.mbox_t_guide_page;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        guideViewPager = (ViewPager)findViewById(R.id.vPager_guide);
        guideButton = (Button)findViewById(R.id.iv_guide_button);
        positionLayout = (LinearLayout)findViewById(R.id.ll_page_position);
        // Built from guideImgUrls, so initData must already have filled it.
        guidePagerAdapter = new GuideViewPagerAdapter<String>(this,guideImgUrls);
        pagerPositionViewUtil = new PagerPositionViewUtil(this,positionLayout);
    }

    @Override
    public void setView() {
        super.setView();

        guidePagerAdapter.setViewList(guideViews);
        guideViewPager.setAdapter(guidePagerAdapter);
        // One indicator per URL, so the count always equals the number of pager pages.
        pagerPositionViewUtil.addPositionViews(guideImgUrls.size());
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        pagerPositionViewUtil.setListener(guideViewPager);
    }

    /**
     * In SHOW_GUIDE_EVERY_TIME mode it saves true, in SHOW_GUIDE_FIRST_TIME mode it saves false,
     * and for any other mode nothing is saved. The activity finishes in every case.
     */
    public void skipGuide( View v ){
        MyPreference myPreference = MyPreference.getInstance(GuideActivity.this, "guide_model");
        if (mConfigModel.getGuideMode()==MBoxLibraryConstants.SHOW_GUIDE_EVERY_TIME) {
            myPreference.saveGuideNeedInfo( true );
        }
        else if(mConfigModel.getGuideMode()==MBoxLibraryConstants.SHOW_GUIDE_FIRST_TIME) {
            myPreference.saveGuideNeedInfo( false );
        }
        finish();
    }
}
