/*
 * Tests cover work outside the visible screens: the polling NotificationService that turns server
 * pushes into system notifications, the update offer and its download, crash logging, page-hit
 * counting, and cached rows while the server is down. They drive the app through Robolectric and
 * inspect shadows of the notification manager, dialogs, toasts and started activities, along with
 * the test server's data. In the push tests, the service field is built from the intent the
 * welcome screen starts. poll and open then both rely on it, and on notification n being looked up
 * by id n.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static cn.ixritia.mmi.mbox_lxnz.NavigationJobsTest.shown;
import static cn.ixritia.mmi.mbox_lxnz.NavigationJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import cn.ixritia.mmi.mbox_lxnz.cache.NotificationService;
import cn.ixritia.mmi.mbox_lxnz.pageview.WelcomeActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;

import com.google.gson.JsonObject;
import com.melsafen.mboxlibrary.error.CrashApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BackgroundJobsTest extends ShopTestCase {
	/**
	 * Built afresh in each push test from the intent the welcome screen starts; poll calls it
	 * directly instead of letting the system schedule it.
	 */
	private NotificationService service;

	/** the service polls for pushes, each a system notification that opens its page */
	@Test
	public void pushesBecomeNotificationsThatOpenTheirPages() throws Exception {
		WelcomeActivity welcome = launch();
		next(welcome);
		// The welcome screen starts the service itself, and its intent is reused so the service
		// gets the same extras.
		Intent started = shadowOf(welcome).getNextStartedService();
		service = Robolectric.buildService(NotificationService.class, started).create().get();
		assertEquals("纯棉T恤新品上架", poll(1));
		assertTrue(texts(open(1).getWindow().getDecorView()).contains("商品详情|纯棉T恤|￥59.00"));
		assertEquals("欢迎了解小镇商城", poll(2));
		assertEquals("AboutUsFragment", shown(open(2)).getClass().getSimpleName());
		// Copies the third push as a template and turns it into push 4 with userId 0 and referType
		// 4, which the last assertion shows opens the in-app browser.
		JsonObject link = server.list("pushes").get(2).getAsJsonObject().deepCopy();
		link.addProperty("pushId", 4);
		link.addProperty("userId", 0);
		link.addProperty("referType", 4);
		link.addProperty("content", "官网上线");
		server.list("pushes").add(link);
		assertEquals("官网上线", poll(3)); // 推送 3 只给用户 1
		assertEquals("MyBrowser", shown(open(3)).getClass().getSimpleName());
	}

	/** a push for the member centre asks a guest to log in, then shows the profile */
	@Test
	public void aMemberCentrePushLogsTheGuestInAndShowsTheProfile() throws Exception {
		// Points the first push at referType 0 and typeId 10, which this test shows leads a guest
		// to log in and then to the member centre.
		server.list("pushes").get(0).getAsJsonObject().addProperty("referType", 0);
		server.list("pushes").get(0).getAsJsonObject().addProperty("typeId", 10);
		WelcomeActivity welcome = launch();
		next(welcome);
		service = Robolectric.buildService(NotificationService.class, shadowOf(welcome).getNextStartedService()).create().get();
		poll(1);
		// As a guest, opening the push lands on the login page before the profile.
		FragmentActivity page = open(1);
		AccountJobsTest.open(page, LoginFragment.class);
		AccountJobsTest.type(page, "xiaoming@shop.com", "123456");
		AccountJobsTest.click(page, R.id.btn_login);
		AccountJobsTest.open(page, UserProfileInfoFragment.class);
		assertTrue(AccountJobsTest.shown(page).startsWith("会员中心|小明|"));
	}

	/** one poll of the service; the text of the latest of the n notifications then shown */
	private String poll(int n) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Passes n as the start id; one command is expected to post at most one new notification.
		service.onStartCommand(null, 0, n);
		waitFor(() -> shadowOf(manager).size() >= n);
		// Requiring exactly n, and not just at least n, catches a poll that posts duplicates or
		// reposts older pushes.
		assertEquals(n, shadowOf(manager).size());
		return shadowOf(shadowOf(manager).getNotification(n)).getContentText().toString();
	}

	/** taps notification n: the welcome screen starts again and opens its page */
	private FragmentActivity open(int n) throws Exception {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(n);
		forgetStarted();
		// The notification's pending intent carries the intent that relaunches WelcomeActivity
		// with the push's target.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// The relaunched welcome screen toasts the same text as the notification.
		assertEquals(shadowOf(notification).getContentText(), ShadowToast.getTextOfLatestToast());
		return next(welcome);
	}

	/** an up-to-date app goes on silently; a newer version is offered on the main screen and downloaded for install */
	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// Shown dialogs accumulate across the test, so the later check for exactly one offer also
		// proves that this up-to-date start showed none.
		start();
		// Raising versionName to 1.1 makes the next start see a newer version.
		server.data.getAsJsonObject("update").addProperty("versionName", "1.1");
		FragmentActivity main = start();
		waitFor(() -> !offers().isEmpty());
		assertEquals(1, offers().size());
		// the offer belongs to the screen that stays, not to the finished welcome screen
		assertSame(main, ((ContextWrapper) offers().get(0).getContext()).getBaseContext());
		forgetStarted();
		// The positive button downloads the package and then starts an install activity with the
		// APK MIME type.
		offers().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The test server serves the pages.download text as the package, so the saved file must
		// hold exactly those bytes.
		assertEquals(server.data.getAsJsonObject("pages").get("download").getAsString(),
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	private static List<AlertDialog> offers() {
		// Only alert dialogs whose message is the new-version text count as offers.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && "发现新版本".equals(shadowOf((AlertDialog) d).getMessage()))
				.map(d -> (AlertDialog) d).collect(Collectors.toList());
	}

	/** an uncaught exception goes to the crash log while acra.enable allows it */
	@Test
	public void uncaughtExceptionsAreLoggedWhileTheSettingAllows() throws Exception {
		start();
		crash("第一次崩溃");
		assertTrue(logs().contains("第一次崩溃"));
		// Turning crash reports off must keep the second crash out of the log, and turning them
		// back on must restore logging.
		CrashApplication.getInstance(RuntimeEnvironment.getApplication()).setCrashReportEnable(false);
		crash("第二次崩溃");
		assertFalse(logs().contains("第二次崩溃"));
		CrashApplication.getInstance(RuntimeEnvironment.getApplication()).setCrashReportEnable(true);
		crash("第三次崩溃");
		assertTrue(logs().contains("第三次崩溃"));
	}

	private static void crash(String message) throws InterruptedException {
		// The exception is thrown on a fresh thread so that it reaches the uncaught-exception
		// handler instead of failing the test thread.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		// join makes the handler finish writing before logs() reads the files.
		thread.join();
	}

	private static String logs() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Reads every file in the app's log folder on external storage, so a message is found
		// whichever log file received it.
		for (File log : new File(Environment.getExternalStorageDirectory(), "mbox/log").listFiles()) {
			sb.append(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		}
		return sb.toString();
	}

	/** each page opened counts one hit, under its name or "null" */
	@Test
	public void eachOpenedPageCountsAHit() throws Exception {
		// Adds an extra tab so that one of the opened pages counts its hit under "null".
		server.list("tabs").add(tab("新栏目", 99, 0));
		FragmentActivity main = start();
		NavigationJobsTest.tap(main, 4);
		NavigationJobsTest.tap(main, 19);
		// Hits are reported asynchronously; the test waits until exactly three distinct keys
		// exist.
		waitFor(() -> server.data.has("hits") && server.data.getAsJsonObject("hits").size() == 3);
		JsonObject hits = server.data.getAsJsonObject("hits");
		assertEquals(1, hits.get("商品列表").getAsInt());
		assertEquals(1, hits.get("关于我们").getAsInt());
		assertEquals(1, hits.get("null").getAsInt());
	}

	/** with the server down the list and detail screens show what their last answers stored */
	@Test
	public void storedRowsShowWhileTheServerIsDown() throws Exception {
		FragmentActivity main = start();
		// The online start fills the stored rows for the list and detail screens before the server
		// stops.
		waitFor(() -> texts(shown(main).getView()).contains("纯棉T恤"));
		NavigationJobsTest.tap(main, 14);
		waitFor(() -> texts(shown(main).getView()).contains("保温杯"));
		server.stop();
		FragmentActivity offline = start();
		assertTrue(texts(shown(offline).getView()).contains("纯棉T恤|￥59.0"));
		NavigationJobsTest.tap(offline, 14);
		assertTrue(texts(shown(offline).getView()).contains("保温杯|￥89.00"));
		NavigationJobsTest.tap(offline, 9);
		// Tab 9 was never loaded while online, so nothing is stored for it and the request fails
		// with a toast.
		waitFor(() -> "网络请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(texts(shown(offline).getView()).contains("真丝围巾"));
	}
}
