/*
 * Maps server-supplied tab and content-type codes to the page that shows them, for the rest of the
 * app to use. categaryFragment builds a fragment from a tab's type, and the single-module type
 * hands off to getSingleFragment, which switches on the tab's reference type instead.
 * initMainActivity and getMainActivity pick the home screen from the current config's voType and
 * nav layout, and selectComplexItemPage builds an Intent for one item of a combined list. All
 * methods read the shared static singletons declared below, so they depend on the config model
 * already being loaded.
 */
package cn.ixritia.mmi.mbox_lxnz.pageview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.contenttype.ContentActivityTypeMap;
import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t1.DefaultMainContentFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuCenterListMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuGridShortMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t3.ScrollMenuListMain;
import cn.ixritia.mmi.mbox_lxnz.pageview.basepage.BaseFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.about.AboutUsFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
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
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.rss.RssDetailActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.rss.RssFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.store.StoreInfoFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.MBoxApplication;
import com.melsafen.mboxlibrary.constantsdata.MBoxLibraryConstants;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.List;

public class SwitchUtil {

	/**
	 * Shared mutable flag read by selectComplexItemPage for type 0 items; its value at call time
	 * decides whether the tab is attached and is copied into the "isFromComplex" extra, so callers
	 * set it before building the intent.
	 */
	public static boolean isFromComplex = false;
	/**
	 * Both singleton references are captured once, when this class is first loaded, and every
	 * method here goes through these fields.
	 */
	public static AppContent appContent = AppContent.getInstance(MBoxApplication.getAppContext());
	public static MBoxAppcontent mBoxAppcontent = MBoxAppcontent.getInstance();

	/** 从hometabmodel获取fragment值 **/
	public static BaseFragment categaryFragment(TabModel tab) {
		// Each case except 26 assigns a fragment; the default branch guarantees fragment is
		// non-null before setArguments is called.
		BaseFragment fragment = null;
		Bundle b = new Bundle();
		switch (tab.getType()) {
		case 2:
			fragment = new RssFragment();
			break;
		case 3:
			fragment = new ImgSetGalleryFragment();
			break;
		case 4:
			fragment = new LinkListFragment();
			break;
		case 5:
			fragment = new CustomListFragment();
			break;
		case 6:
			fragment = new ProductListFragment();
			break;
		case 7:
			fragment = new ComplexListFragment();
			break;
		case 9:
			fragment = new AboutUsFragment();
			break;
		case 10:
			// Account pages are gated on login: when logged out, a LoginFragment is returned with
			// a flag telling it which page to continue to, here "login_to_user_profile".
			if (!mBoxAppcontent.isUserLogin()) {
				fragment = new LoginFragment();
				b.putBoolean("login_to_user_profile", true);
			} else {
				fragment = new UserProfileInfoFragment();
			}
			break;
		case 13:
			if (!mBoxAppcontent.isUserLogin()) {
				fragment = new LoginFragment();
				b.putBoolean("login_to_cart", true);
			} else
				fragment = new CartFragment();
			break;
		case 26:
			// Type 26 returns at once, so the Bundle built here is discarded and getSingleFragment
			// supplies its own arguments, including "tab".
			return getSingleFragment(tab);
		default:
			fragment = new DefaultMainContentFragment();
			break;
		}
		// Every fragment produced by this switch receives the tab under "tab", along with any
		// login flag set above.
		b.putSerializable("tab", tab);
		fragment.setArguments(b);
		return fragment;
	}

	/** 获取单体模块的Fragment **/
	private static BaseFragment getSingleFragment(TabModel tabModel) {
		Bundle bundle = new Bundle();
		BaseFragment baseFragment = null;
		// Switches on the reference type, not the tab type, and each target reads different keys,
		// for example refId under "parentId" for image sets but under "id" for products; key
		// spellings such as "sotreId" must match what the target page reads.
		switch (tabModel.getRefType()) {
		case 2: {
			String rssUrl = tabModel.getLink();
			baseFragment = new RssDetailActivity();
			bundle.putString("rssUrl", rssUrl);
		}
			break;
		case 3:
			baseFragment = new ImageSetDetailFragment();
			bundle.putInt("parentId", tabModel.getRefId());
			bundle.putString("title", tabModel.getName());
			break;
		case 4:
			baseFragment = new MyBrowser();
			bundle.putString("link_url", tabModel.getLink());
			bundle.putString("title", tabModel.getName());
			break;
		case 5:
			baseFragment = new CustomDetialActivity();
			bundle.putInt("id", tabModel.getRefId());
			bundle.putString("title", tabModel.getName());
			break;
		case 6:
			baseFragment = new ProductInfoFragmentNew();
			bundle.putInt("id", tabModel.getRefId());
			break;
		case 11:
			baseFragment = new StoreInfoFragment();
			bundle.putInt("sotreId", tabModel.getRefId());
			break;
		case 12:
			baseFragment = new ReserveActivity();
			bundle.putInt("id", tabModel.getRefId());
			break;
		case 23:
			baseFragment = new IntegrolProductDetailFragment();
			bundle.putInt("id", tabModel.getRefId());
			bundle.putString("title", tabModel.getName());
			break;
		case 24:
			baseFragment = new CouponDetailFragment();
			bundle.putBoolean("show_receive_coupon", true);
			bundle.putInt("coupon_id", tabModel.getRefId());
			break;
		default:
			baseFragment = new DefaultMainContentFragment();
			break;
		}
		bundle.putSerializable("tab", tabModel);
		baseFragment.setArguments(bundle);
		return baseFragment;
	}

	/** 初始化主activity **/
	public static Class<?> initMainActivity() {
		// Builds a lookup key such as "1-3" for voType 1 and nav layout 3; an unknown combination
		// falls back to DefaultGuide instead of returning null.
		String key = getVoType() + "-" + getNavLayout();
		Class<?> mainClass = ContentActivityTypeMap.mainActivityMap.get(key);
		if (mainClass == null) {
			mainClass = DefaultGuide.class;
		}
		return mainClass;
	}

	/** 获取导航的样式 **/
	private static int getNavLayout() {
		return mBoxAppcontent.getConfigModel().getNavLayout();
	}

	/** 得到首页 **/
	public static Context getMainActivity() {
		Context mainClass = null;
		// The result stays null for any voType not listed here.
		switch (getVoType()) {
		case MBoxLibraryConstants.MAIN_ACTIVITY_VOTYPE_SLIDING:
			mainClass = appContent.t1_main;
			break;
		case MBoxLibraryConstants.MAIN_ACTIVITY_VOTYPE_BOTTOM_BAR:
			mainClass = appContent.t2_main;
			break;
		case MBoxLibraryConstants.MAIN_ACTIVITY_VOTYPE_SCROLL:
			// Every scroll nav layout except the vertical grid falls through to t4_main; the
			// vertical grid breaks out early, so null is returned for it.
			if (getNavLayout() == MBoxLibraryConstants.SCROLL_MENU_LIST) {
				ScrollMenuListMain scrollMenuListMain = appContent.scrollMenuListMain;
			} else if (getNavLayout() == MBoxLibraryConstants.SCROLL_MENU_GRID) {
				ScrollMenuGridMain scrollMenuGridMain = appContent.scrollMenuGridMain;
			} else if (getNavLayout() == MBoxLibraryConstants.SCROLL_MENU_GRID_SHORT) {
				ScrollMenuGridShortMain scrollMenuGridShortMain = appContent.scrollMenuGridShortMain;
			} else if (getNavLayout() == MBoxLibraryConstants.SCROLL_MENU_LIST_CENTER) {
				ScrollMenuCenterListMain scrollMenuCenterListMain = appContent.scrollMenuCenterListMain;
			} else if (getNavLayout() == MBoxLibraryConstants.SCROLL_MENU_GRID_VERTICAL) {
				break;
			}
			mainClass = appContent.t4_main;
			break;
		case MBoxLibraryConstants.MAIN_ACTIVITY_VOTYPE_METRO:
			mainClass = appContent.t4_main;
			break;
		}
		return mainClass;
	}

	/** 切换侧滑菜单 **/
	public static void showLeftClick() {
		// Both the sliding and the metro voType toggle the t1_main menu; any other voType does
		// nothing.
		switch (getVoType()) {
		case MBoxLibraryConstants.MAIN_ACTIVITY_VOTYPE_SLIDING:
			appContent.t1_main.toggle();
			break;
		case MBoxLibraryConstants.MAIN_ACTIVITY_VOTYPE_METRO:
			appContent.t1_main.toggle();
		}
	}

	/**
	 * 获取voType
	 * 
	 * @return
	 */
	private static int getVoType() {
		// Logs the voType on every lookup, and getVoType is called several times in each of the
		// methods above.
		MLogUtil.e("voType", mBoxAppcontent.getConfigModel().getVoType() + "");
		return mBoxAppcontent.getConfigModel().getVoType();
	}

	/**
	 * 跳转到组合中的子项
	 * 
	 * @param context
	 * @param complexModel
	 * @param tab
	 * @param moduleId
	 * @return
	 */
	public static Intent selectComplexItemPage(Context context, ComplexModel complexModel, TabModel tab, int moduleId) {
		// Every intent targets the same container activity and carries typeId under "type"; the
		// switch then adds only the extras that type needs, and unlisted types get nothing more.
		Intent intent = new Intent(context, CommContainerFramgentActivity.class);
		intent.putExtra("type", complexModel.typeId);
		switch (complexModel.typeId) {
		case 2: {
			// Appends query parameters to the item's own url; for example refId 8 yields
			// "...&rssId=8&refType=0&voType=1&view=1", with the domain taken from the host url
			// model.
			String rssId = complexModel.url + "?domain=" + mBoxAppcontent.getHostUrlModel().getName() + "&rssId="
					+ complexModel.refId + "&refType=0&voType=1&view=1";
			intent.putExtra("rssUrl", rssId);
		}
			break;
		case 3:
			intent.putExtra("imgset_id", complexModel.refId);
			intent.putExtra("title", complexModel.name);
			break;
		case 4:
			intent.putExtra("link_url", complexModel.url);
			intent.putExtra("title", complexModel.name);
			break;
		case 5:
			intent.putExtra("id", complexModel.refId);
			intent.putExtra("type_id", 0);
			// The module id comes from the tab when one is given, otherwise from the moduleId
			// argument.
			if (tab == null)
				intent.putExtra("module_id", moduleId);
			else
				intent.putExtra("module_id", tab.getModuleId());
			break;
		case 6:
			intent.putExtra("type", 6);
			intent.putExtra("id", complexModel.refId);
			break;
		case 11:
			intent.putExtra("sotreId", complexModel.refId);
			break;
		case 12:
			intent.putExtra("reserveId", complexModel.refId);
			break;
		case 7:
			intent.putExtra("rssUrl", complexModel.url);
			intent.putExtra("tab", tab);
			break;
		case 23:
			intent.putExtra("id", complexModel.refId);
			intent.putExtra("title", complexModel.name);
			break;
		case 24:
			intent.putExtra("id", complexModel.refId);
			intent.putExtra("title", complexModel.name);
			break;
		case 0:
			// For type 0 the refId doubles as the module id, and the sub type and url are passed
			// so the container can open that module's list.
			intent.putExtra("module_id", complexModel.refId);// refId==moduleId
			intent.putExtra("sub_type", complexModel.refType);
			intent.putExtra("url", complexModel.url);
			intent.putExtra("refId", complexModel.refId);
			if (!isFromComplex) {
				intent.putExtra("tab", tab);
			}
			intent.putExtra("model_title", complexModel.name);
			intent.putExtra("isFromComplex", isFromComplex);
			intent.putExtra("title_str", complexModel.name);
			break;

		default:
			break;
		}
		return intent;
	}

	/** 根据类型类型及模块id，获取tab **/
	public static TabModel getTabModel(List<TabModel> tabModels, int sub_type, int module_id) {
		// Linear scan that returns the first tab matching both type and module id; a null list
		// throws here.
		for (int i = 0; i < tabModels.size(); i++) {
			TabModel tab = tabModels.get(i);
			if ((tab.getType() == sub_type) && (tab.getModuleId() == module_id)) {
				return tab;
			}
		}
		// On no match, including an empty list, an empty TabModel is returned instead of null, so
		// callers must check its fields rather than null.
		return new TabModel();
	}

}
