/*
 * Opened from a notification, it shows one content page picked by the intent's "notification_type"
 * and "refer_id" extras. initData reads the extras and the shared tab list, goToPage maps the type
 * to a fragment, and each init method looks up the matching TabModel, puts it into the fragment's
 * arguments under "tab", and places the fragment in rl_notification_content.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview;

import android.content.Intent;
import android.os.Bundle;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.about.AboutUsFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.complex.ComplexListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductListFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.model.config.TabModel;

import java.util.List;

public class NotificationContentActivity extends BaseActivity {
    private int referType;
    private List<TabModel> tabModels;
    private int referId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. goToPage runs after super.onCreate because it
        // needs the referType value that initData sets.
        layoutID = R.layout.activity_notification_content;
        super.onCreate(savedInstanceState);
        goToPage();

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent=getIntent();
        // With no intent the fields keep their defaults, and a missing extra reads as 0. Either
        // way the type or the id may match nothing.
        if(intent!=null){
            referType=intent.getIntExtra("notification_type", 0);
            tabModels= MBoxAppcontent.getInstance().getTabModels();
            referId=intent.getIntExtra("refer_id", 0);
        }

    }

    private void goToPage() {
        // A type with no case falls to default, and no fragment is placed, so only the bare layout
        // shows.
        switch (referType){
            case MBoxLibraryConstants.REFER_TYPE_PRODUCTS:
                initReplaceProductListFragment();
                break;
            case MBoxLibraryConstants.REFER_TYPE_COMPREHENSIVE:
                initComprehensiveFragment();
                break;
            case MBoxLibraryConstants.REFER_TYPE_ABOUT_US:
                initAboutUsFragment();
                break;
            case MBoxLibraryConstants.REFER_TYPE_USER_PROFILE:
                initUserProfileFragment();
                break;
            default:
                break;
        }
    }

    private void initReplaceProductListFragment() {
        // The tab is found through SwitchUtil.getTabModel by refer type and referId. Unlike the
        // other three pages, no "from_notification" flag is passed here.
        TabModel currentTab = SwitchUtil.getTabModel(tabModels, MBoxLibraryConstants.REFER_TYPE_PRODUCTS,referId);
        BaseFragment newContent = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", currentTab);
        newContent.setArguments(bundle);
        replaceFragment(newContent, R.id.rl_notification_content, true,false);
    }
    private void initComprehensiveFragment(){
        TabModel currentTab = SwitchUtil.getTabModel(tabModels, MBoxLibraryConstants.REFER_TYPE_COMPREHENSIVE,referId);
        BaseFragment newContent=new ComplexListFragment();
        Bundle b = new Bundle();
        b.putSerializable("tab", currentTab);
        // Tells the fragment it was opened from a notification rather than from the normal tab
        // flow.
        b.putBoolean("from_notification", true);
        newContent.setArguments(b);
        replaceFragment(newContent,R.id.rl_notification_content,true,false);
    }
    private void initAboutUsFragment(){
        TabModel currentTab = SwitchUtil.getTabModel(tabModels, MBoxLibraryConstants.REFER_TYPE_ABOUT_US,referId);
        BaseFragment newContent=new AboutUsFragment();
        Bundle b = new Bundle();
        b.putSerializable("tab", currentTab);
        b.putBoolean("from_notification", true);
        newContent.setArguments(b);
        replaceFragment(newContent,R.id.rl_notification_content,true,false);
    }
    private void initUserProfileFragment(){
        // The tab is looked up before the login check, so the login page and the profile page both
        // receive the same tab.
        TabModel currentTab = SwitchUtil.getTabModel(tabModels, MBoxLibraryConstants.REFER_TYPE_USER_PROFILE, referId);
        BaseFragment newContent;
        Bundle b = new Bundle();
        // A user who is not logged in gets the login page, which then opens the profile. The tab
        // and "from_notification" are added in both cases.
        if (!mBoxAppcontent.isUserLogin()) {
            newContent = new LoginFragment();
            b.putBoolean("login_to_user_profile", true);
        } else {
            newContent = new UserProfileInfoFragment();
        }
        b.putSerializable("tab", currentTab);
        b.putBoolean("from_notification", true);
        newContent.setArguments(b);
        replaceFragment(newContent,R.id.rl_notification_content,true,false);
    }
}
