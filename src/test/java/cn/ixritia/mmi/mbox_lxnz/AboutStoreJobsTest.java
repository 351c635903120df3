/*
 * Robolectric tests of the about-us tab, the store tab, the map page and the full-screen map
 * activity, run against the data held by the inherited fake server. A tab is opened by finding its
 * name in the server's "tabs" list and clicking the tab-bar child at the same index. The checks
 * then read the page text, the intents started, the WebView's last URL and the drawing commands
 * recorded on a canvas. The map test also calls the page's JavaScript bridge from a separate
 * thread to follow how its work reaches the UI thread.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static cn.ixritia.mmi.mbox_lxnz.ReserveJobsTest.row;
import static cn.ixritia.mmi.mbox_lxnz.ReserveJobsTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.about.MyFullMapActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 关于我们、门店和地图 */
public class AboutStoreJobsTest extends ShopTestCase {

	/** the page of the tab, once it shows the text */
	private View tab(Activity main, String name, String text) {
		// Index i in the server's tab list is used as child i of tab_container, so both lists must
		// be in the same order.
		for (int i = 0; i < server.list("tabs").size(); i++)
			if (server.list("tabs").get(i).getAsJsonObject().get("name").getAsString().equals(name))
				((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(i).performClick();
		// The tab's page is read from content_frame whichever tab was clicked.
		View page = main.findViewById(R.id.content_frame);
		shows(page, text);
		return page;
	}

	private static String mapUrl(View page, String rowText) {
		// Clicking the row opens the map page; idling the main looper runs the posted work before
		// the URL is read.
		row(page, rowText).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) page.findViewById(R.id.wv_base_webview)).getLastLoadedUrl();
	}

	@Test
	public void aboutUsShowsTheCompanyTurnsItsLogosAndOpensWebsiteAndEmail() throws Exception {
		server.data.getAsJsonObject("about").addProperty("weburl", "www.shop.com");
		Activity main = start();
		View page = tab(main, "关于我们", "小镇商城有限公司|小镇商城是一家线上线下结合的零售企业。|网址|www.shop.com|地址|北京市东城区王府井大街1号|"
				+ "邮箱|service@shop.com|交通指南|地铁1号线王府井站A口|营业时间|09:00-21:00 周一至周日\n节假日照常营业|");
		ViewPager logos = (ViewPager) page.findViewById(R.id.vp_about_us_logo);
		ProgressBar progress = (ProgressBar) page.findViewById(R.id.viewpager_progress);
		// Before any idle time the pager is at item 300 with progress 333.
		assertEquals(300, logos.getCurrentItem());
		assertEquals(333, progress.getProgress());
		// After three seconds of idle time the pager advances one item, to 301, and the progress
		// goes to 666.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> progress.getProgress() == 666);
		assertEquals(301, logos.getCurrentItem());

		row(page, "网址").performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://www.shop.com", web.getAction() + " " + web.getDataString());
		row(page, "邮箱").performClick();
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
		// address is read from the inner one.
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "service@shop.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void aboutUsWithoutLogosStillShowsTheCompany() throws Exception {
		// An empty image string must still let the page show its text.
		server.data.getAsJsonObject("about").addProperty("images", "");
		tab(start(), "关于我们", "小镇商城有限公司|小镇商城是一家线上线下结合的零售企业。|");
	}

	@Test
	public void aboutMapLoadsTheMapPageAndAnswersGetPointWithTheLocation() throws Exception {
		Activity main = start();
		View page = tab(main, "关于我们", "小镇商城有限公司");
		// The expected URL is the configured map URL followed by "&addressName=" and the
		// URL-encoded address.
		assertEquals(server.data.getAsJsonObject("config").get("mapUrl").getAsString() + "&addressName=" + Uri.encode("北京市东城区王府井大街1号"), mapUrl(page, "地址"));
		WebView map = (WebView) page.findViewById(R.id.wv_base_webview);
		// The bridge object is fetched by the name it was registered under on the WebView.
		Object baidumap = shadowOf(map).getJavascriptInterface("baidumap");
		Method getPoint = baidumap.getClass().getMethod("getPoint");
		// getMethod finds only public methods; setAccessible lets the call pass even when the
		// bridge class itself is not public.
		getPoint.setAccessible(true);
		LocationManager gps = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// the WebView calls its bridge on a thread of its own: the work waits for the UI thread
		ExecutorService bridge = Executors.newSingleThreadExecutor();
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// get() blocks until getPoint returns on the bridge thread, so the next assertion sees
		// what that call did by itself.
		bridge.submit(() -> getPoint.invoke(baidumap)).get();
		// No toast yet: the bridge call only posts its work to the main looper.
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idle();
		// With GPS off, the work run on the UI thread shows this toast.
		assertEquals("请开启GPS导航...", ShadowToast.getTextOfLatestToast());
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.915);
		here.setLongitude(116.404);
		shadowOf(gps).simulateLocation(here);
		String mapPage = shadowOf(map).getLastLoadedUrl();
		bridge.submit(() -> getPoint.invoke(baidumap)).get();
		// The bridge thread loads nothing itself; the URL only changes once the main looper runs.
		assertEquals(mapPage, shadowOf(map).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		// The coordinates go to the page in [longitude, latitude] order, here 116.404 then 39.915.
		assertEquals("javascript:setLocation('[116.404, 39.915]')", shadowOf(map).getLastLoadedUrl());
		bridge.shutdown();
		// leaving the map stops the GPS updates
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// After leaving the map no location listener stays registered.
		assertEquals(0, shadowOf(gps).getLocationUpdateListeners().size());
	}

	@Test
	public void storeShowsItsDetailAndCouponsAndOpensDialerCouponAndMap() throws Exception {
		Activity main = start();
		View page = tab(main, "旗舰店", "旗舰店|主营服装与生活用品。|地址|北京市东城区王府井大街1号|手机|13800000001|电话|010-88880001|"
				+ "交通指南|地铁1号线王府井站|营业时间|09:00-21:00\n节假日照常营业|优惠券|");
		// The store's image pager holds two pages.
		assertEquals(2, ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
		ListView list = (ListView) page.findViewById(R.id.lv_shop_info);
		shadowOf(list).populateItems();
		// Header and footer rows are subtracted, leaving the two coupon rows.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertFalse(texts(list).contains("￥20.0"));

		row(page, "手机").performClick();
		// The mobile row starts a tel: intent with the number.
		assertEquals("tel:13800000001", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(server.data.getAsJsonObject("config").get("mapUrl").getAsString() + "&addressName=" + Uri.encode("北京市东城区王府井大街1号"), mapUrl(page, "地址"));
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Header count + 1 is the second coupon row.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		waitFor(() -> texts(page).contains("名称：新人5元券"));
	}

	@Test
	public void fullMapShowsTheMarkerWithNameAndAddressAtTheGivenPoint() throws Exception {
		// Coordinates are passed as strings, as MyFullMapActivity reads them.
		Intent intent = new Intent(Intent.ACTION_VIEW).setClass(start(), MyFullMapActivity.class).putExtra("name", "旗舰店")
				.putExtra("address", "北京市东城区王府井大街1号").putExtra("lat", "39.915").putExtra("lng", "116.404");
		Activity map = Robolectric.buildActivity(MyFullMapActivity.class, intent).setup().get();
		assertEquals("旗舰店", ((TextView) map.findViewById(R.id.text_title)).getText().toString());
		View mapView = map.findViewById(R.id.bmapsView);
		Canvas canvas = new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888));
		mapView.draw(canvas);
		// A 28 x 40 marker drawn at centre x - 14 and centre y - 40 has its bottom middle on the
		// view centre, e.g. a 480 x 800 view puts it at (226,360).
		assertTrue(shadowOf(canvas).getDescription()
				.contains("28 x 40 with filter true at (" + (mapView.getWidth() / 2 - 14) + "," + (mapView.getHeight() / 2 - 40) + ")"));
		// The first two text draws are the name and then the address.
		assertEquals("旗舰店|北京市东城区王府井大街1号", shadowOf(canvas).getDrawnTextEvent(0).text + "|" + shadowOf(canvas).getDrawnTextEvent(1).text);
	}
}
