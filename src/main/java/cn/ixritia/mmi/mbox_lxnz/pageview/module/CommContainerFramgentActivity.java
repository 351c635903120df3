/*
 * Shows one fragment, chosen from the launching Intent's extras, inside R.id.content_frame.
 * setTabSelection handles type 0 with sub_type 6 as a product list and asks getFragment for every
 * other case. getFragment switches on type, and then on sub_type or the from extra, and copies the
 * extras each page uses into an arguments Bundle. When sub_type 10 produces a login page, activity
 * results are passed on to it.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t1.DefaultMainContentFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.about.AboutUsFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart.CartFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon.CouponDetailFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.membercard.integrol.IntegrolProductDetailFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.complex.ComplexListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.custom.CustomDetialActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.custom.CustomListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.imgset.ImageSetDetailFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.imgset.ImgSetGalleryFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.link.LinkListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.link.MyBrowser;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.FindPasswordFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.ModifyPasswordFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.RegistFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.orderlist.OrderListTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveDetailFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveFromActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveMakeSureActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveSelTimeActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveSelectStoreFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.SubNoticeActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.reservelist.MyReserveListTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.rss.RssDetailActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.rss.RssFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.store.StoreInfoFragment;

import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.MLogUtil;

/**
 * 所有Fragment的容器Activity
 */
public class CommContainerFramgentActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    private TabModel tab;

    /**
     * Set in setTabSelection from module_id and again in getFragment's type 0 branch; both reads
     * default to 0.
     */
    private int module_Id;
    private String title;

    /**
     * Set only when sub_type 10 produces the login page because the user is logged out;
     * onActivityResult forwards results only while this is non-null.
     */
    private LoginFragment loginFragment;
    String modelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, and the layout ID is
        // assigned before the base class's onCreate, so both steps come before super.onCreate.
        layoutID = R.layout.mbox_detial_main_layout;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        // After a recreation the fragment manager restores the fragment that was already added, so
        // a fragment is built only on a fresh start; building it again would add a second copy.
        if (savedInstanceState == null) {
            setTabSelection();
        }
    }

    private void setTabSelection() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundel = new Bundle();
        Fragment fragment = null;
        Intent intent = this.getIntent();
        // A missing type defaults to -1, so without extras the shortcut test fails and
        // getFragment's -1 branch picks the page by the from extra, which defaults to 0, the
        // registration page.
        int type = intent.getIntExtra("type",-1);
        int subType = intent.getIntExtra("sub_type", 0);
        module_Id = getIntent().getIntExtra("module_id", 0);
        modelName = getIntent().getStringExtra("model_title");
        MLogUtil.i("CommContainer", "modelId" + module_Id);
        // The product list gets a TabModel built here from module_id and model_title, not the tab
        // extra that getFragment reads.
        if (type == 0 && subType == 6) {
            TabModel tabModel = new TabModel();
            fragment = new ProductListFragment();
            tabModel.setModuleId(module_Id);
            tabModel.setName(modelName);
            bundel.putSerializable("tab", tabModel);
            fragment.setArguments(bundel);
        } else {
            fragment = getFragment();
        }
        // commit only schedules the transaction, so the fragment is attached later on the main
        // thread, not before this method returns.
        if (fragment != null) {
            transaction.add(R.id.content_frame, fragment);
            transaction.commit();
        }

    }

    /**
     * 获取fragment
     *
     * @return 根据intent中的type创建的fragment
     */
    private Fragment getFragment() {
        Intent intent = getIntent();
        // Reads type again with the same -1 default, so this choice agrees with the check in
        // setTabSelection.
        int type = intent.getIntExtra("type",-1);
        Fragment fragment = null;
        tab = (TabModel) intent.getSerializableExtra("tab");
        Bundle bundel = new Bundle();
        switch (type) {// type(-1,登陆，注册，找回密码页)
            case 0:
                // Fallback for type 0 when sub_type matches none of the cases below, including the
                // default 0; a type 0 launch without sub_type shows the default home content.
                fragment = new DefaultMainContentFragment();//默认首页
                module_Id = intent.getIntExtra("module_id", 0);
                int subType = intent.getIntExtra("sub_type", 0);
                title = intent.getStringExtra("title_str");
                String url = intent.getStringExtra("url");
                int refId = intent.getIntExtra("refId", -1);
                switch (subType) {
                    case 2:// CMS文章
                        fragment = new RssFragment();
                        bundel.putString("url", url);
                        bundel.putString("title", title);
                        // refId defaults to -1 when the extra is missing and is passed on
                        // unchanged.
                        bundel.putInt("refId", refId);
                        break;
                    case 3:// 分组图库
                        fragment = new ImgSetGalleryFragment();
                        bundel.putInt("module_id", module_Id);
                        bundel.putString("title", title);
                        bundel.putBoolean("isFromComplex", true);
                        break;
                    case 4:// 链接管理
                        fragment = new LinkListFragment();
                        bundel.putInt("module_id", module_Id);
                        bundel.putString("title", title);
                        break;
                    case 5:// 自定页
                        fragment = new CustomListFragment();
                        bundel.putInt("module_id", module_Id);
                        bundel.putString("title", title);
                        break;
                    case 7:// 复合页（调到复合页列表）
                        fragment = new ComplexListFragment();
                        bundel.putInt("module_id", module_Id);
                        bundel.putString("title", title);
                        break;
                    case 9:// 关于我们
                        fragment = new AboutUsFragment();
                        bundel.putString("title", title);
                        break;
                    case 10:

                        // Both outcomes pass the same title and complex flag; only the logged-out
                        // branch keeps a reference to the fragment, so onActivityResult can
                        // forward results to it.
                        if (mBoxAppcontent.isUserLogin()) {// 已经登录
                            fragment = new UserProfileInfoFragment();
                            bundel.putString("title", title);
                            bundel.putBoolean("complex", true);
                        } else {

                            fragment = new LoginFragment();// 调到登录页面
                            bundel.putString("title", title);
                            bundel.putBoolean("complex", true);
                            loginFragment = (LoginFragment) fragment;
                        }
                        break;
                    // Sub_types 11 to 15 add nothing to the bundle, except 14, which passes
                    // reserveId as id with -1 when it is missing.
                    case 11:// 预、订单的表单页
                        fragment = new ReserveFromActivity();
                        break;
                    case 12:// 选择门店
                        fragment = new ReserveSelectStoreFragment();
                        break;
                    case 13:// 提交订单
                        fragment = new ReserveMakeSureActivity();
                        break;
                    case 14:// 预订单详情
                        fragment = new ReserveActivity();
                        bundel.putInt("id", intent.getIntExtra("reserveId", -1));
                        break;
                    case 15://定制说明
                        fragment = new SubNoticeActivity();
                        break;
                }
                break;
            case -1:
                int from = intent.getIntExtra("from", 0);
                switch (from) {
                    case 0:// 注册
                        fragment = new RegistFragment();
                        break;
                    case 1:// 登录
                        fragment = new LoginFragment();
                        break;
                    case 2:// 找回密码
                        fragment = new FindPasswordFragment();
                        break;
                    case 3:// 个人信息
                        fragment = new UserProfileInfoFragment();
                        break;
                    case 4:// 订单列表
                        fragment = new OrderListTabPageFragment();
                        break;
                    case 5:// 地址管理
                        fragment = new AddressListFragment();
                        break;
                    case 7:// 修改密码
                        fragment = new ModifyPasswordFragment();
                        break;
                    case 8:// 我的预订列表
                        fragment = new MyReserveListTabPageFragment();
                        break;
                    case 9:
                        fragment = new ReserveDetailFragment();// 进入我的预订详情
                        String id = intent.getStringExtra("orderId");
                        // The argument is read as an int extra, with -1 when it is missing.
                        bundel.putInt("orderId", intent.getIntExtra("orderId", -1));
                        break;
                    case 10:
                        fragment = new ReserveSelTimeActivity();// 选择预订时间

                        break;
                    case 11:// 购物车
                        fragment = new CartFragment();
                        break;
                }
                break;
            case 2:// 资讯详情
                String rssUrl = intent.getStringExtra("rssUrl");
                fragment = new RssDetailActivity();
                bundel.putString("rssUrl", rssUrl);
                break;
            case 3:// 图片详情
                // The imgset_id extra, default 0, goes to the page under the key parentId, and the
                // title extra goes under title.
                int imgid = intent.getIntExtra("imgset_id", 0);
                String title_img = intent.getStringExtra("title");
                fragment = new ImageSetDetailFragment();
                bundel.putInt("parentId", imgid);
                bundel.putString("title", title_img);

                break;
            case 4:// 链接
                String linkUrl = intent.getStringExtra("link_url");
                fragment = new MyBrowser();
                // The link URL and the title extra are passed to the browser page under the same
                // key names they arrived with.
                bundel.putString("link_url", linkUrl);
                bundel.putString("title", intent.getStringExtra("title"));

                break;
            case 5:// 自定义页详情
                int id = intent.getIntExtra("id", 0);
                int moduleId = intent.getIntExtra("module_id", 0);
                fragment = new CustomDetialActivity();
                bundel.putInt("id", id);
                bundel.putInt("module_id", moduleId);
                // The title is the fixed string 资讯, not an extra; id and module_id default to 0.
                bundel.putString("title", "资讯");
                break;
            case 6:// 商品详情
                // Product id defaults to 0 when the id extra is missing.
                int productId = getIntent().getIntExtra("id", 0);
                fragment = new ProductInfoFragmentNew();
                bundel.putInt("id", productId);
                break;
            case 11:// 门店详情
                fragment = new StoreInfoFragment();
                // The extra and the argument key are both spelled sotreId, so a sender must use
                // that spelling or the page gets -1.
                bundel.putInt("sotreId", intent.getIntExtra("sotreId", -1));
                break;
            case 12:// 预订详情
                // Same page and argument as type 0 with sub_type 14.
                fragment = new ReserveActivity();
                bundel.putInt("id", intent.getIntExtra("reserveId", -1));
                break;
            case 23:// 积分商品详情页
                fragment = new IntegrolProductDetailFragment();
                bundel.putInt("id", intent.getIntExtra("id", 0));
                bundel.putString("title", intent.getStringExtra("title"));
                break;
            case 24://去领取优惠券页
                fragment = new CouponDetailFragment();
                // The coupon id arrives as the id extra and is passed as coupon_id, with
                // show_receive_coupon set to true.
                bundel.putInt("coupon_id", intent.getIntExtra("id", 0));
                bundel.putBoolean("show_receive_coupon", true);
                break;

            // Any unknown type falls back to the default home content with an empty arguments
            // bundle.
            default:
                fragment= new DefaultMainContentFragment();//默认首页
                break;
        }
        // All branches share this one bundle, so pages that add nothing still receive an empty,
        // non-null arguments bundle.
        fragment.setArguments(bundel);
        return fragment;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the login page created for sub_type 10; the login page built for type
        // -1 is not stored, so this method never forwards results to it.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
