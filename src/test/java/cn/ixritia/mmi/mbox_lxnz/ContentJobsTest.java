/*
 * Tests cover the content tabs of the main screen: the rss list and article pages, the gallery and
 * image-set viewer, the link list, custom pages, and the composite recommendation page. Each test
 * reaches its page through tab(), which starts the main screen once, keeps it in main, and idles
 * the looper after the tap. Views are then driven through Robolectric shadows, and the tests check
 * loaded URLs, started activities, toasts and the test server's data. page() and image() build
 * expected URLs from the base of the 资讯 tab's link, so they follow whatever host the test server
 * uses.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.model.ComplexModel;
import cn.ixritia.mmi.mbox_lxnz.model.CustomModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class ContentJobsTest extends ShopTestCase {

	/**
	 * Set lazily by the first tab() call and reused by every later call in the same test.
	 */
	private FragmentActivity main;

	@Test
	public void rssListOpensTheTappedArticleWhoseBackWalksItsHistoryAndShares() throws Exception {
		WebView list = (WebView) tab("资讯").findViewById(R.id.rss_webview);
		// The list page loads the tab's link with the view, module and template parameters
		// appended.
		String start = server.find("tabs", "name", "资讯").get("link").getAsString() + "&view=1&moduleId=30&templateId=1";
		assertEquals(start, shadowOf(list).getLastLoadedUrl());
		// Loading the start URL itself keeps the user on the list and starts nothing; any other
		// page opens the detail activity.
		shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, start);
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, page("news1"));

		Activity detail = next(main);
		WebView article = (WebView) detail.findViewById(R.id.rss_detail_webview);
		assertEquals(page("news1"), shadowOf(article).getLastLoadedUrl());
		// The shadow WebView does not record history by itself, so each visited page is pushed by
		// hand for the back button to walk.
		shadowOf(article).pushEntryToHistory(page("news1"));
		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, page("news2"));
		shadowOf(article).pushEntryToHistory(page("news2"));
		// A link with a non-web scheme is not loaded, so the last loaded URL stays news2.
		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, "taobao://item/1");
		assertEquals(page("news2"), shadowOf(article).getLastLoadedUrl());
		// The first back goes one step back in history without finishing; share then uses the
		// current page; the second back, with no history left, finishes.
		detail.findViewById(R.id.rss_back).performClick();
		assertEquals(page("news1"), article.getUrl());
		assertFalse(detail.isFinishing());
		detail.findViewById(R.id.rss_share).performClick();
		assertEquals("我通过示例应用平台分享了资讯" + page("news1"), sharedText(detail));
		detail.findViewById(R.id.rss_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void galleryFiltersByCategoryAndOpensTheTappedSet() throws Exception {
		View gallery = tab("图集");
		ViewPager covers = (ViewPager) gallery.findViewById(R.id.view_pager);
		waitFor(() -> covers.getAdapter() != null);
		// The unfiltered gallery has 3 covers, and the caption shows the first one.
		assertEquals(3, covers.getAdapter().getCount());
		assertEquals("山水", ((TextView) gallery.findViewById(R.id.view_pager_index)).getText());
		gallery.findViewById(R.id.show_right).performClick();
		ListView types = popupList();
		assertEquals("全部|风景|美食|", texts(types));
		// Position 2 in the category popup (all, scenery, food) keeps only the one food set.
		shadowOf(types).performItemClick(2);
		waitFor(() -> covers.getAdapter().getCount() == 1);
		assertEquals(1, covers.getChildCount());
		assertEquals("小吃", ((TextView) gallery.findViewById(R.id.view_pager_index)).getText());

		// A down and an up at the same point 10 ms apart act as a tap on the current cover and
		// open its image set.
		covers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		covers.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
		Activity set = next(main);
		waitFor(() -> texts(set.findViewById(R.id.scroll_layout)).equals("煎饼|"));
	}

	@Test
	public void imageSetViewerTogglesTheTextDownloadsAndSharesOnceDownloaded() throws Exception {
		View set = tab("风景图集");
		waitFor(() -> texts(set.findViewById(R.id.scroll_layout)).equals("远山|"));
		Gallery pictures = (Gallery) ((ViewGroup) set.findViewById(R.id.main_container)).getChildAt(0);
		// Moving the selection to the next picture also moves the caption to that picture.
		pictures.setSelection(pictures.getSelectedItemPosition() + 1);
		waitFor(() -> texts(set.findViewById(R.id.scroll_layout)).equals("湖面|"));
		ProgressBar progress = (ProgressBar) ((ViewGroup) set.findViewById(R.id.progress_layout)).getChildAt(0);
		// The info toggle is tried only after the selected picture has loaded fully.
		waitFor(() -> progress.getProgress() == progress.getMax());
		set.findViewById(R.id.info).performClick();
		assertEquals("", texts(set.findViewById(R.id.scroll_layout)));
		set.findViewById(R.id.info).performClick();
		assertEquals("湖面|", texts(set.findViewById(R.id.scroll_layout)));

		ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
		set.findViewById(R.id.download).performClick();
		assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
		// The first download request is for the selected picture.
		assertEquals(Uri.parse(image("blue.png")), shadowOf(downloads.getRequest(0)).getUri());
		set.findViewById(R.id.share).performClick();
		// Sharing a picture that is not yet downloaded queues a second download and starts nothing
		// until it completes.
		assertEquals(2, downloads.getRequestCount());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Creates the destination file and marks the request successful, so the completion
		// broadcast finds a finished download.
		File file = new File(URI.create(shadowOf(downloads.getRequest(1)).getDestination().toString()));
		file.getParentFile().mkdirs();
		file.createNewFile();
		shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
		// Idling the main looper runs the completion receiver, which starts the share chooser with
		// the caption and the file's URI.
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("湖面", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
		// Once downloaded, the picture is not requested again: the button only toasts and the
		// request count stays at 2.
		set.findViewById(R.id.download).performClick();
		assertEquals("已下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(2, downloads.getRequestCount());
	}

	@Test
	public void linkListOpensTheTappedLinkInTheBrowser() throws Exception {
		// The copy's URL has no scheme; tapping it must open nothing in the content frame.
		JsonObject broken = server.find("links", "id", 1).deepCopy();
		broken.addProperty("title", "旧版官网");
		broken.addProperty("url", "www.shop.com");
		server.list("links").add(broken);
		ListView links = list(tab("友情链接"), R.id.website_list);
		assertEquals("官方网站|访问我们的官网|会员活动|最新会员活动|旧版官网|访问我们的官网|", texts(links));
		shadowOf(links).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));

		shadowOf(links).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		View browser = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertTrue(texts(browser).contains("会员活动"));
		assertEquals(page("link2"), shadowOf((WebView) browser.findViewById(R.id.wv_base_webview)).getLastLoadedUrl());
		// Back removes the browser fragment and leaves the frame empty again.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}

	@Test
	public void customListFiltersAndOpensThePageWhoseShareFetchesItsLink() throws Exception {
		View custom = tab("专题");
		ListView pages = list(custom, R.id.cutome_list);
		assertEquals("品牌故事|我们的故事|春季促销|全场八折|品质承诺|放心购物|", texts(pages));
		custom.findViewById(R.id.show_right).performClick();
		// Picking position 2 in the filter popup leaves one page.
		shadowOf(popupList()).performItemClick(2);
		waitFor(() -> pages.getAdapter().getCount() == 1);
		shadowOf(pages).performItemClick(0);

		Activity detail = next(main);
		WebView page = (WebView) detail.findViewById(R.id.news_detial);
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<img src=\"" + image("green.png") + "\"") && html.contains("春季促销")
				&& html.contains("<p>全场八折。</p>"));
		Object js = shadowOf(page).getJavascriptInterface("android");
		Method share = js.getClass().getMethod("share");
		// setAccessible lets the reflective call reach the interface method even when its class is
		// not public.
		share.setAccessible(true);
		share.invoke(js);
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		// The share step fetches the page's share link (share?id=2) and sends it with the page
		// title.
		assertEquals("我通过示例云平台分享了资讯春季促销" + page("share?id=2"), sharedText(detail));
	}

	@Test
	public void compositePageShowsTagRowsAndOpensEachTarget() throws Exception {
		View complex = tab("推荐");
		ListView rows = list(complex, R.id.complex_list);
		assertEquals("推荐|活动|图集|专题|更多|", texts(complex.findViewById(R.id.tag_layout)));
		assertEquals("新品上市|纯棉T恤|保温杯|领优惠券|全部商品|", texts(rows));
		// Tag views are looked up by view id; id 2 switches the rows to a set of 4, the last
		// holding a carousel.
		complex.findViewById(2).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 4);
		ViewPager carousel = (ViewPager) rows.getAdapter().getView(3, null, rows).findViewById(R.id.type_8);
		// An Integer.MAX_VALUE page count lets the carousel page endlessly; tapping its row starts
		// nothing.
		assertEquals(Integer.MAX_VALUE, carousel.getAdapter().getCount());
		shadowOf(rows).performItemClick(3);
		assertNull(shadowOf(main).getNextStartedActivity());

		complex.findViewById(3).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		shadowOf(rows).performItemClick(0);
		Activity set = next(main);
		waitFor(() -> texts(set.findViewById(R.id.scroll_layout)).equals("海浪|"));

		// Id 5 is the "more" tag, which opens a popup of further tags instead of switching the
		// rows directly.
		complex.findViewById(5).performClick();
		ListView more = popupList();
		assertEquals("链接|资讯|", texts(more));
		shadowOf(more).performItemClick(1);
		waitFor(() -> rows.getCount() == 1 && "资讯".equals(((ComplexModel) rows.getAdapter().getItem(0)).title));
		shadowOf(rows).performItemClick(0);
		WebView rss = (WebView) next(main).findViewById(R.id.rss_webview);
		assertEquals(page("rss?domain=shop&view=1&moduleId=30&templateId=1"), shadowOf(rss).getLastLoadedUrl());
	}

	@Test
	public void galleryAndCustomListAskForTheNextPageNearTheEnd() throws Exception {
		JsonArray sets = server.list("imgSets"), customs = server.list("customs");
		// Adds 100 copies to both sets and custom pages; together with the seeded rows there are
		// 103, so the first page of 100 leaves 3 for the next.
		for (int i = 0; i < 100; i++) {
			JsonObject s = sets.get(0).getAsJsonObject().deepCopy(), c = customs.get(0).getAsJsonObject().deepCopy();
			s.addProperty("id", 100 + i);
			s.addProperty("name", "图" + i);
			c.addProperty("id", 100 + i);
			c.addProperty("title", "页" + i);
			c.addProperty("sequence", 10 + i);
			sets.add(s);
			customs.add(c);
		}
		ViewPager covers = (ViewPager) tab("图集").findViewById(R.id.view_pager);
		waitFor(() -> covers.getAdapter() != null);
		assertEquals(100, covers.getAdapter().getCount());
		// Moving to item 95 brings the pager near the end, which makes it load the next page.
		covers.setCurrentItem(95);
		waitFor(() -> covers.getAdapter().getCount() == 103);

		ListView pages = list(tab("专题"), R.id.cutome_list);
		assertEquals(100, pages.getAdapter().getCount());
		// Reporting rows 90 to 99 visible out of 100 and then an idle scroll state (0) makes the
		// list ask for the next page.
		shadowOf(pages).getOnScrollListener().onScroll(pages, 90, 10, 100);
		shadowOf(pages).getOnScrollListener().onScrollStateChanged(pages, 0);
		waitFor(() -> pages.getAdapter().getCount() == 103);
		assertEquals("页99", ((CustomModel) pages.getAdapter().getItem(102)).title);
	}

	@Test
	public void anUnknownImageSetShowsTheServersMessageAndNoPictures() throws Exception {
		// refId 99 names no image set, so the server answers with an error message that is shown
		// as a toast.
		server.find("tabs", "name", "风景图集").addProperty("refId", 99);
		View set = tab("风景图集");
		waitFor(() -> "图集不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ViewGroup) set.findViewById(R.id.main_container)).getChildCount());
	}

	@Test
	public void anEmptyImageSetShowsNoPicturesAndHasNothingToDownload() throws Exception {
		server.find("imgSets", "id", 1).add("images", new JsonArray());
		View set = tab("风景图集");
		// With an empty images array, the container still gets its one child, and the download
		// button has nothing to fetch.
		waitFor(() -> ((ViewGroup) set.findViewById(R.id.main_container)).getChildCount() == 1);
		set.findViewById(R.id.download).performClick();
		assertEquals("无可下载的数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyGalleryClosesAnEmptyCategoryListThenShowsAPickedCategory() throws Exception {
		// Keeps the seeded arrays so they can be restored after the empty load.
		JsonArray sets = server.list("imgSets"), types = server.list("imgSetTypes");
		server.data.add("imgSets", new JsonArray());
		server.data.add("imgSetTypes", new JsonArray());
		View gallery = tab("图集");
		gallery.findViewById(R.id.show_right).performClick();
		// With no categories, the category popup closes itself instead of showing an empty list.
		waitFor(() -> !popup().isShowing());
		// the first (empty) load's loading view is gone
		waitFor(() -> ((ViewGroup) gallery.findViewById(R.id.pager_layout)).getChildCount() == 2);
		server.data.add("imgSets", sets);
		server.data.add("imgSetTypes", types);
		gallery.findViewById(R.id.show_right).performClick();
		// After the data is restored, position 2 picks the food category, as in the gallery filter
		// test.
		shadowOf(popupList()).performItemClick(2);
		ViewPager covers = (ViewPager) gallery.findViewById(R.id.view_pager);
		waitFor(() -> covers.getAdapter() != null);
		assertEquals(1, covers.getAdapter().getCount());
		assertEquals("小吃", ((TextView) gallery.findViewById(R.id.view_pager_index)).getText());
	}

	/** taps the named tab of the main screen and returns its page */
	private View tab(String name) throws Exception {
		if (main == null)
			main = start();
		JsonArray tabs = server.list("tabs");
		int i = 0;
		// Finds the tab's index in the server's tab list; the tab views are tapped by that same
		// index, and a missing name runs past the end of the array.
		while (!tabs.get(i).getAsJsonObject().get("name").getAsString().equals(name))
			i++;
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(i).performClick();
		// Idling runs the fragment transaction the tap posted, so the content fragment exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.t2_fragment_content).getView();
	}

	private static ListView list(View page, int id) {
		ListView list = (ListView) page.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Populating the items creates the row views that texts() and performItemClick need.
		shadowOf(list).populateItems();
		return list;
	}

	private static ListView popupList() {
		// The popup's list is added asynchronously, so the test waits until its first child is a
		// ListView.
		waitFor(() -> ((ViewGroup) popup().getContentView()).getChildAt(0) instanceof ListView);
		ListView list = (ListView) ((ViewGroup) popup().getContentView()).getChildAt(0);
		shadowOf(list).populateItems();
		return list;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String sharedText(Activity from) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text is read from the intent wrapped inside the chooser.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
	}

	private String page(String name) {
		String link = server.find("tabs", "name", "资讯").get("link").getAsString();
		return link.substring(0, link.indexOf("/page/") + 6) + name;
	}

	private String image(String name) {
		// Image URLs share the page base, with /img/ in place of /page/.
		return page(name).replace("/page/", "/img/");
	}
}
