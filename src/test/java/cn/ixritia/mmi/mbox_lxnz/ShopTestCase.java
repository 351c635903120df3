package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.cache.AppContent;
import cn.ixritia.mmi.mbox_lxnz.pageview.SwitchUtil;
import cn.ixritia.mmi.mbox_lxnz.pageview.WelcomeActivity;
import cn.ixritia.mmi.mbox_lxnz.util.NotificationUtil;

import com.melsafen.mboxlibrary.MBoxAppcontent;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Runs the app as its host would: the stand-in shop server on this machine, the launcher activity,
 * the main looper run while answers come back from the network, each started activity built from
 * its intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected ShopServer server;

	/** the app's singletons outlive a test in Robolectric's class loader: cleared after each one */
	private static final String[] SINGLETONS = { "com.melsafen.mboxlibrary.MBoxAppcontent#appContent",
			"com.melsafen.mboxlibrary.util.ModelFromBaseUtil#modelFromBaseUtil",
			"com.melsafen.mboxlibrary.util.FinalDBUtil#finalDBUtil", "com.melsafen.mboxlibrary.util.MyPreference#myPreference",
			"com.melsafen.mboxlibrary.util.MyPreference#mPreferences", "cn.ixritia.mmi.mbox_lxnz.cache.AppContent#appContent",
			"cn.ixritia.mmi.mbox_lxnz.cache.AppContent#cart", "com.ixritia.mylibrary.utils.HttpBitmapUtil#httpBitmapUtil",
			"cn.ixritia.mmi.mbox_lxnz.util.NotificationUtil#notificationUtil",
			"com.melsafen.mboxlibrary.error.CrashApplication#sInstanceHasContext",
			"com.melsafen.mboxlibrary.error.ErrorReporter#errorReporter", "cn.ixritia.mmi.mbox_lxnz.util.DialogUtil#mDialog" };

	@Before
	public void startServer() throws Exception {
		// the port the app's cfg.properties points at
		Properties cfg = new Properties();
		cfg.load(RuntimeEnvironment.getApplication().getAssets().open("cfg.properties"));
		server = ShopServer.start(new URL(cfg.getProperty("url")).getPort());
		server.data.getAsJsonObject("config").addProperty("guideEnable", false);
		SwitchUtil.appContent = AppContent.getInstance(RuntimeEnvironment.getApplication());
		SwitchUtil.mBoxAppcontent = MBoxAppcontent.getInstance();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// each test's app installs its crash handler over the one before
		Thread.setDefaultUncaughtExceptionHandler(null);
		// notification numbers are static: they start again at 1
		NotificationUtil.getInstance().clearNotification(RuntimeEnvironment.getApplication());
		for (String s : SINGLETONS) {
			Field f = Class.forName(s.split("#")[0]).getDeclaredField(s.split("#")[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * runs the main looper, its clock going on with real time, until the condition holds (answers
	 * arrive from other threads)
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** the launcher intent; returns the welcome screen once it has started the next activity */
	protected WelcomeActivity launch() {
		forgetStarted();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null || welcome.isFinishing());
		return welcome;
	}

	/** started activities are kept app-wide: forgotten so that the next launch waits for its own */
	protected static void forgetStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** builds the activity that the given one started last */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** the main screen, from the start */
	protected <T extends Activity> T start() throws Exception {
		return next(launch());
	}

	/** taps the nearest clickable view around the visible text */
	protected static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no " + text + " in " + texts(root), v);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	/** the first visible TextView that shows exactly the text, or null */
	protected static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** all texts the view shows, joined by "|" */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			sb.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), sb);
	}
}
