/*
 * Checks how the main screen's navigation behaves across the server's navigation styles, tab
 * types, launch logins, a failed launch and the guide. Each test sets the server data first and
 * then starts the app. item() finds a tab's clickable view in whichever main activity the style
 * picks, and shown() reads the fragment the content area displays. The T2 tests follow fragments
 * across tab switches and across pages opened over a tab.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.ixritia.mmi.mbox_lxnz.pageview.NavigationPage.t4.T4_Main;
import cn.ixritia.mmi.mbox_lxnz.pageview.WelcomeActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.orderlist.OrderListTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.view.TabView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.config.TabModel;
import com.melsafen.mboxlibrary.util.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NavigationJobsTest extends ShopTestCase {

	/** each style (style, main activity, tab opened, its screen) */
	@Test
	public void eachStyleShowsTheServersTabsAndOpensOne() throws Exception {
		// Each row holds the style as "voType-navLayout", the main activity it should open, the
		// tab index to click and the fragment that tab should show.
		String[][] styles = { { "1-0", "SlidingMenuMain", "1", "ComplexListFragment" }, { "2-0", "T2_Main", "2", "LoginFragment" },
				{ "3-1", "ScrollMenuListMain", "3", "LoginFragment" }, { "3-2", "ScrollMenuGridMain", "4", "AboutUsFragment" },
				{ "3-3", "ScrollMenuGridShortMain", "8", "CustomListFragment" }, { "3-4", "ScrollMenuGridVerticalMain", "6", "ImgSetGalleryFragment" },
				{ "3-5", "ScrollMenuCenterListMain", "7", "LinkListFragment" }, { "4-0", "T4_Main", "9", "ProductListFragment" } };
		for (String[] s : styles) {
			// Reads one digit on each side of the dash, so "3-4" sets style 3 with layout 4; only
			// single digits are read.
			server.setNavStyle(s[0].charAt(0) - '0', s[0].charAt(2) - '0');
			FragmentActivity main = start();
			assertEquals(s[0], s[1], main.getClass().getSimpleName());
			int i = Integer.parseInt(s[2]);
			String name = server.list("tabs").get(i).getAsJsonObject().get("name").getAsString();
			View item = item(main, i);
			// T4 items may be TabViews. In the other styles the item's text, with line breaks
			// removed, must equal the tab's name.
			assertTrue(s[0], item instanceof TabView || texts(item).replace("\n", "").equals(name + "|"));
			item.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Some styles open the tab's screen in a new activity; peeking leaves that activity
			// queued for next() to take.
			Fragment screen = shown(shadowOf(main).peekNextStartedActivity() == null ? main : (FragmentActivity) next(main));
			assertEquals(s[0], s[3], screen.getClass().getSimpleName());
			// The screen's "tab" argument carries the TabModel it was opened for.
			assertEquals(s[0], name, ((TabModel) screen.getArguments().getSerializable("tab")).getName());
		}
		// Style 5 with layout 1 is expected to show the unsupported-section text.
		server.setNavStyle(5, 1);
		assertTrue(texts(start().getWindow().getDecorView()).contains("暂不支持该栏目"));
	}

	/** tab i's item on the main screen, its click joined to the list's item click where a list shows it */
	private static View item(FragmentActivity main, int i) {
		// The activity's simple name is used to identify which style is showing.
		String style = main.getClass().getSimpleName();
		if (style.equals("T2_Main")) {
			return ((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(i);
		}
		if (style.equals("T4_Main")) {
			ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
			// T4 puts eight tabs on each pager page: even tabs in column td_1 and odd tabs in
			// td_2, four per column. For example, tab 9 is on page 1, in td_2, child 0.
			Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i / 8);
			return ((ViewGroup) page.getView().findViewById(i % 2 == 0 ? R.id.td_1 : R.id.td_2)).getChildAt(i % 8 / 2);
		}
		AdapterView<?> list;
		int position = i;
		if (style.equals("SlidingMenuMain")) {
			list = ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
		} else if (style.endsWith("ListMain")) {
			list = (AdapterView<?>) main.findViewById(R.id.scroll_list_menu);
		} else {
			// Grid styles page their menu six items at a time, or five in the vertical grid. For
			// example, tab 8 in ScrollMenuGridShortMain is on page 1, at position 2.
			int perPage = style.equals("ScrollMenuGridVerticalMain") ? 5 : 6;
			ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
			pager.setCurrentItem(i / perPage);
			list = (AdapterView<?>) pager.getChildAt(i / perPage);
			position = i % perPage;
		}
		// The adapter builds a detached copy of the row, so its click is forwarded to the list by
		// hand with the same position.
		View item = list.getAdapter().getView(position, null, list);
		int p = position;
		item.setOnClickListener(v -> list.performItemClick(v, p, 0));
		return item;
	}

	/** the screen shown in the activity's content */
	static Fragment shown(FragmentActivity activity) {
		Fragment shown = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// The last visible fragment wins. ListFragments are skipped so the sliding menu's list
			// is never taken for the screen, and the result is null when nothing qualifies.
			if (f != null && f.isVisible() && !(f instanceof ListFragment)) {
				shown = f;
			}
		}
		return shown;
	}

	static void tap(FragmentActivity t2, int i) {
		((ViewGroup) t2.findViewById(R.id.tab_container)).getChildAt(i).performClick();
		// Idles the main looper so the fragment transactions from the click are done before the
		// caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** T4 rebuilt from a saved state, as after a turn of the screen, shows its tabs again */
	@Test
	public void t4RebuiltFromASavedStateShowsItsTabs() throws Exception {
		server.setNavStyle(4, 0);
		FragmentActivity main = start();
		Bundle saved = new Bundle();
		// Builds a separate T4 to produce the saved state, then a second one restored from it; tab
		// 9 must read the same as on the original screen.
		Robolectric.buildActivity(T4_Main.class, main.getIntent()).setup().saveInstanceState(saved);
		FragmentActivity rebuilt = Robolectric.buildActivity(T4_Main.class, main.getIntent()).setup(saved).get();
		assertEquals(texts(item(main, 9)), texts(item(rebuilt, 9)));
	}

	/** T2 keeps each tab's screen under its own tab, whatever the order they were first opened in */
	@Test
	public void t2TabsKeepTheirOwnScreens() throws Exception {
		FragmentActivity main = start();
		// Returning to tab 4 after tab 1 must give back the same fragment instance. The manager
		// must still hold three fragments, not a new one per visit.
		tap(main, 4);
		Fragment about = shown(main);
		tap(main, 1);
		assertEquals("推荐", ((TabModel) shown(main).getArguments().getSerializable("tab")).getName());
		tap(main, 4);
		assertSame(about, shown(main));
		assertEquals(3, main.getSupportFragmentManager().getFragments().size());
	}

	/** T2: a page opened over a tab covers it and closes on a tab switch; the member centre follows the login */
	@Test
	public void t2TabsShowTheirOwnScreenAfterPagesWereOpenedOverAnother() throws Exception {
		FragmentActivity main = start();
		View tabScreens = main.findViewById(R.id.t2_fragment_content);
		AccountJobsTest.login(main, "xiaoming@shop.com", "123456");
		// The login page opened over the tabs hides the container of tab screens.
		assertFalse(tabScreens.isShown());
		tap(main, 4);
		assertEquals("AboutUsFragment", shown(main).getClass().getSimpleName());
		assertTrue(tabScreens.isShown());
		tap(main, 3);
		assertEquals("UserProfileInfoFragment", shown(main).getClass().getSimpleName());
		tap(shown(main).getView(), "我的订单");
		// A page opened from the member centre covers the tab screens, and back returns to the
		// member centre and shows them again.
		AccountJobsTest.open(main, OrderListTabPageFragment.class);
		assertFalse(tabScreens.isShown());
		main.onBackPressed();
		AccountJobsTest.open(main, UserProfileInfoFragment.class);
		assertTrue(tabScreens.isShown());
		tap(shown(main).getView(), "我的订单");
		AccountJobsTest.open(main, OrderListTabPageFragment.class);
		// Switching tab while a page is open closes that page: content_frame holds no fragment and
		// the tab screens show again.
		tap(main, 1);
		assertEquals("推荐", ((TabModel) shown(main).getArguments().getSerializable("tab")).getName());
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		assertTrue(tabScreens.isShown());
	}

	/** each tab type opens its screen, type 26 by refType, anything else the default page */
	@Test
	public void eachTabTypeOpensItsScreen() throws Exception {
		JsonArray tabs = server.list("tabs");
		// Type 99 is not one of the expected screen types, and type 26 is resolved by its refType,
		// here also 99; both must give the default page.
		tabs.add(tab("新栏目", 99, 0));
		tabs.add(tab("旧模块", 26, 99));
		// One expected screen prefix per tab, the last two for the tabs appended above. Prefixes
		// let "ProductList" match its fragment's full class name.
		String[] screens = { "ProductList", "ComplexList", "Login", "Login", "AboutUs", "Rss", "ImgSetGallery", "LinkList", "CustomList",
				"ProductList", "RssDetail", "ImageSetDetail", "MyBrowser", "CustomDetial", "ProductInfo", "StoreInfo", "ReserveActivity",
				"IntegrolProductDetail", "CouponDetail", "DefaultMainContent", "DefaultMainContent" };
		FragmentActivity main = start();
		for (int i = 0; i < screens.length; i++) {
			tap(main, i);
			assertTrue(i + "", shown(main).getClass().getSimpleName().startsWith(screens[i]));
		}
		// The default page shows the name of the tab that opened it.
		assertTrue(texts(shown(main).getView()).contains("旧模块"));
	}

	static JsonObject tab(String name, int type, int refType) {
		JsonObject tab = new JsonObject();
		tab.addProperty("name", name);
		tab.addProperty("type", type);
		tab.addProperty("refType", refType);
		return tab;
	}

	/** stored credentials log in silently (member centre and cart then open), wrong ones start as a guest */
	@Test
	public void launchLogsInWithStoredCredentials() throws Exception {
		// A wrong stored password only gives a toast and leaves the user a guest.
		MyPreference.getInstance(RuntimeEnvironment.getApplication(), "user_profile").saveUserLoginInfo("xiaoming@shop.com", "12345");
		start();
		assertFalse(MBoxAppcontent.getInstance().isUserLogin());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		MyPreference.getInstance(RuntimeEnvironment.getApplication(), "user_profile").saveUserLoginInfo("xiaoming@shop.com", "123456");
		// With correct credentials the start logs in as user 1, so the cart and member centre tabs
		// open their own screens.
		FragmentActivity main = start();
		assertEquals(1, MBoxAppcontent.getInstance().getUserModel().getId());
		tap(main, 2);
		assertEquals("CartFragment", shown(main).getClass().getSimpleName());
		tap(main, 3);
		assertEquals("UserProfileInfoFragment", shown(main).getClass().getSimpleName());
	}

	/** with the server down and nothing stored, a dialog that only exits */
	@Test
	public void launchWithoutServerOrCacheOnlyExits() {
		server.stop();
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("初始化失败，请检查网络后重试", dialog.getMessage());
		assertFalse(dialog.isCancelable());
		// The positive button is the only way out: it finishes the welcome screen without starting
		// another activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/** the guide over the main screen while config and preference allow; skipping saves it */
	@Test
	public void guideShowsOverTheMainScreenUntilSkipped() throws Exception {
		JsonObject config = server.data.getAsJsonObject("config");
		// guideEnable turns the guide on, and it then opens over the main screen at launch.
		config.addProperty("guideEnable", true);
		Activity guide = next(launch());
		forgetStarted();
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.vPager_guide)).getAdapter().getCount());
		// The skip button finishes the guide and saves that it need not show again, so the next
		// launch goes to T2_Main.
		guide.findViewById(R.id.iv_guide_button).performClick();
		assertTrue(guide.isFinishing());
		assertFalse(MyPreference.getInstance(guide, "guide_model").getGuideNeedInfo());
		assertEquals("T2_Main", relaunch());
		// guideMode 1 brings the guide back despite the saved preference, and an empty guideImages
		// array then turns it off again.
		config.addProperty("guideMode", 1);
		assertEquals("GuideActivity", relaunch());
		config.add("guideImages", new JsonArray());
		assertEquals("T2_Main", relaunch());
	}

	/** launches again; the last activity the start opened */
	private String relaunch() {
		// The greedy pattern strips everything up to the last dot, so ".pageview.GuideActivity"
		// becomes "GuideActivity".
		String last = shadowOf(launch()).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
		forgetStarted();
		return last;
	}
}
