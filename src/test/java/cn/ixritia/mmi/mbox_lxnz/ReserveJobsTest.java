/*
 * Drives the app's booking flow through Robolectric against the shop server that ShopTestCase
 * starts: the service tab shows a service in a WebView, its button leads through login to the
 * booking form, and the form goes through validation, a time picker, a shop picker, a confirm page
 * and a result page to the user's booking list, a booking's detail and its cancellation. Tests
 * change the server's records (tabs, services, bookings) before or during a flow, and the app's
 * next request sees those changes. next() builds each activity that the previous one started.
 * back() is what gives a picker's result to the page that opened it. Checks on pages go through
 * texts(), which joins every visible text with a trailing "|", so expected strings end in "|".
 */
package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 预约: 服务页、预约表单、确认、结果、我的预约、详情和取消 */
public class ReserveJobsTest extends ShopTestCase {

	/**
	 * Has no loop bound: a name that no tab has ends with get(i) throwing
	 * IndexOutOfBoundsException.
	 */
	private int tab(String name) {
		for (int i = 0;; i++)
			if (server.list("tabs").get(i).getAsJsonObject().get("name").getAsString().equals(name))
				return i;
	}

	/**
	 * Returns the server's own record, so a test that adds properties to it changes what the app
	 * receives on its next request.
	 */
	private JsonObject service(int id) {
		return server.find("services", "id", id);
	}

	/**
	 * Walks the tree depth first, so fields are listed in layout order. The tests depend on that
	 * order: email and password on the login page; name, phone and remark on the form.
	 */
	private static List<EditText> edits(View v, List<EditText> l) {
		if (v instanceof EditText)
			l.add((EditText) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			edits(((ViewGroup) v).getChildAt(i), l);
		return l;
	}

	/** the clickable view around the text (also used by AboutStoreJobsTest) */
	static View row(View v, String text) {
		// Matches the whole text exactly and, unlike find(), also looks inside hidden views. The
		// loop climbs from the matching TextView to the nearest ancestor that has a click
		// listener.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			while (!v.hasOnClickListeners())
				v = (View) v.getParent();
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = row(((ViewGroup) v).getChildAt(i), text);
			if (r != null)
				return r;
		}
		return null;
	}

	/**
	 * Fills only the first two edit fields and then submits.
	 */
	private static void login(View page) {
		List<EditText> in = edits(page, new ArrayList<>());
		in.get(0).setText("xiaoming@shop.com");
		in.get(1).setText("123456");
		page.findViewById(R.id.btn_login).performClick();
	}

	/** the page answer to a picker started by from */
	private static void back(Activity from, Activity picker) {
		// receiveResult pairs the picker's intent with the request that from made, so from's
		// onActivityResult gets the picker's result code and data.
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** the main screen with the service tab chosen */
	private Activity servicePage() throws Exception {
		// Taps the tab bar child at the index of the service tab in the server's tab list.
		Activity main = start();
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(tab("预约洗车")).performClick();
		return main;
	}

	/** the service page on main: its button, logged out → login, then the form */
	private static Activity form(Activity main) throws Exception {
		// The WebView's loaded data shows that the service answer has arrived. Only then is the
		// button tapped.
		waitFor(() -> shadowOf((WebView) main.findViewById(R.id.news_detial)).getLastLoadDataWithBaseURL() != null);
		main.findViewById(R.id.add_sub_btn).performClick();
		Activity login = next(main);
		login(login.findViewById(R.id.content_frame));
		waitFor(login::isFinishing);
		main.findViewById(R.id.add_sub_btn).performClick();
		return next(main);
	}

	/** the service page from its menu item, in the sliding menu style, whose pages show their back button */
	private Activity slidingMenuService(int serviceId) throws Exception {
		// Both changes are made before start(), so the app reads them when it launches. refId
		// makes the menu item open the given service.
		server.list("tabs").get(tab("预约洗车")).getAsJsonObject().addProperty("refId", serviceId);
		server.setNavStyle(1, 0);
		Activity main = start();
		((ListView) main.findViewById(android.R.id.list)).performItemClick(null, tab("预约洗车"), 0);
		return form(main);
	}

	/** waits until the page shows the text (also used by AboutStoreJobsTest) */
	static void shows(View page, String text) {
		// When waitFor times out, its AssertionError is replaced by assertEquals, so the failure
		// shows the expected text next to everything the page shows. A match only needs the text
		// to be contained, not equal.
		try {
			waitFor(() -> texts(page).contains(text));
		} catch (AssertionError e) {
			assertEquals(text, texts(page));
		}
	}

	/** my bookings from the user centre tab, after logging in there */
	private Activity myBookings(Activity main) throws Exception {
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(tab("会员中心")).performClick();
		// Runs the posted work so the user centre page exists before login() searches it for
		// fields.
		shadowOf(Looper.getMainLooper()).idle();
		View c = main.findViewById(R.id.content_frame);
		login(c);
		// The "我的预约" entry only appears once the login answer has arrived.
		waitFor(() -> row(c, "我的预约") != null);
		row(c, "我的预约").performClick();
		shows(c, "我的预约|全部|进行中|已结束|");
		// The list fills from a later network answer; "预约编号" marks that a row is present.
		waitFor(() -> texts(main.findViewById(R.id.lv_tab_page_list)).contains("预约编号"));
		return main;
	}

	@Test
	public void servicePageShowsTheServiceAndOpensTheFormAfterLogin() throws Exception {
		Activity main = servicePage();
		Activity form = form(main);
		// The WebView is checked through the data last passed to loadDataWithBaseURL.
		String page = shadowOf((WebView) main.findViewById(R.id.news_detial)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("汽车精洗") && page.contains("专业汽车精洗，约60分钟。") && page.contains("<p>外观清洗、轮毂清洁。</p>"));
		// For a service that has not expired, the expiry notice stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.add_sub_btn_1).getVisibility());
		shows(form.findViewById(R.id.content_frame), "汽车精洗|专业汽车精洗，约60分钟。|选择服务|精洗|打蜡|内饰清洁|");
	}

	@Test
	public void anExpiredServiceShowsTheNoticeInsteadOfTheButton() throws Exception {
		service(1).addProperty("expired", 1);
		Activity main = servicePage();
		waitFor(() -> shadowOf((WebView) main.findViewById(R.id.news_detial)).getLastLoadDataWithBaseURL() != null);
		assertEquals(View.GONE, main.findViewById(R.id.add_sub_btn).getVisibility());
		assertEquals("该预约已过期", ((TextView) main.findViewById(R.id.add_sub_btn_1)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_sub_btn_1).getVisibility());
	}

	@Test
	public void bookingGoesFromTheFormThroughConfirmAndResultToMyBookings() throws Exception {
		Activity form = slidingMenuService(1);
		View f = form.findViewById(R.id.content_frame);
		TextView error = (TextView) f.findViewById(R.id.error_info);
		List<EditText> in = edits(f, new ArrayList<>());
		// Each round taps submit, checks the error for the current input, then fills the next
		// input. Round 0 has empty fields and gives the name error. Then a 10-digit phone gives
		// the format error, and 11 digits pass on to the missing-time error.
		String[] mistakes = { "请输入姓名！", "手机号码格式不正确！", "请选择时间！" };
		String[][] inputs = { { "张三", "1380013800" }, { "张三", "13800138000" }, {} };
		for (int i = 0; i < mistakes.length; i++) {
			f.findViewById(R.id.add_sub_btn).performClick();
			assertEquals(mistakes[i], error.getText().toString());
			for (int j = 0; j < inputs[i].length; j++)
				in.get(j).setText(inputs[i][j]);
		}
		f.findViewById(R.id.choice_time_btn).performClick();
		Activity time = next(form);
		time.findViewById(R.id.day).performClick();
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 5 is June; the confirm page shows 2030-06-01.
		day.updateDate(2030, 5, 1);
		day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing afternoon gives the slot "下午 14:00-18:00" seen on the confirm page.
		time.findViewById(R.id.sel_pm).performClick();
		time.findViewById(R.id.show_right).performClick();
		back(form, time);
		f.findViewById(R.id.add_sub_btn).performClick();
		// Once a time is set, the missing shop is the next error.
		assertEquals("请选择预约分店！", error.getText().toString());
		f.findViewById(R.id.choice_shop_btn).performClick();
		Activity shops = next(form);
		ListView list = (ListView) shops.findViewById(R.id.shop_list);
		// The shop list loads from the network; position 1 is the second shop, which the confirm
		// page shows as 广州分店.
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 1, 0);
		back(form, shops);
		((Spinner) f.findViewById(R.id.sel_num)).setSelection(10);
		ViewGroup services = (ViewGroup) ((ViewGroup) f.findViewById(R.id.serives)).getChildAt(0);
		services.getChildAt(0).performClick();
		services.getChildAt(2).performClick();
		// The third edit field on this form is the remark.
		in.get(2).setText("请准备热水");
		f.findViewById(R.id.add_sub_btn).performClick();

		Activity sure = next(form);
		shows(sure.findViewById(R.id.content_frame), "汽车精洗|服务项目|内饰清洁|姓名|张三|手机号码|13800138000|预约人数|10人以上|"
				+ "预约时间|2030-06-01 下午 14:00-18:00|预约门店|广州分店\t\t广东省广州市天河路2号|备注|请准备热水|");
		sure.findViewById(R.id.makesure_sub_btn).performClick();
		// Submitting waits on the server, so the test waits until the confirm page has started its
		// result page.
		waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
		Activity result = next(sure);
		// Looks up the new booking by name to learn the id the server gave it.
		JsonObject b = server.find("bookings", "bookingName", "张三");
		shows(result.findViewById(R.id.content_frame), "预约成功|预约提交成功，请等待商家确认|预约编号 : " + b.get("id") + "|");
		// Compares all fields in one string. getAsString drops the JSON quotes from text values,
		// while numeric elements print as plain numbers.
		assertEquals("[1, 11, 0, 13800138000, 内饰清洁, 广州分店, 2030-06-01 下午 14:00-18:00, 请准备热水]",
				List.of(b.get("serviceId"), b.get("bookCount"), b.get("status"), b.get("phone").getAsString(), b.get("services").getAsString(),
						b.get("storeName").getAsString(), b.get("bookingTime").getAsString(), b.get("bookingDes").getAsString()).toString());

		// Leaving the result page and passing its result back makes the confirm page open my
		// bookings.
		result.findViewById(R.id.show_left).performClick();
		back(sure, result);
		Activity mine = next(sure);
		waitFor(() -> texts(mine.findViewById(R.id.lv_tab_page_list)).contains("预约编号 : " + b.get("id") + "|申请时间 : 2030-06-01 下午 14:00-18:00|预约状态 : 待确认"));
	}

	@Test
	public void formLimitsTheServicesAndThePickerStartsTodayAndWantsAHalfDay() throws Exception {
		// Caps the form at two services; the toast is read after the second tap.
		service(1).addProperty("serviceCount", 2);
		Activity main = servicePage();
		Activity form = form(main);
		ViewGroup services = (ViewGroup) ((ViewGroup) form.findViewById(R.id.serives)).getChildAt(0);
		services.getChildAt(1).performClick();
		services.getChildAt(2).performClick();
		assertEquals("您最多只能选择2项服务", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.time_edt).performClick();
		Activity time = next(form);
		// The picker's day starts as today, formatted here with the same JVM clock and default
		// time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) time.findViewById(R.id.day)).getText().toString());
		time.findViewById(R.id.show_right).performClick();
		assertEquals("请选择上午或下午", ShadowToast.getTextOfLatestToast());
		// Without a half day chosen, the picker shows a toast and stays open.
		assertFalse(time.isFinishing());
	}

	@Test
	public void aServiceWithoutOptionsAsksNameAndMobileAndAFailedSubmitShowsTheErrorPage() throws Exception {
		Activity form = slidingMenuService(2);
		View f = form.findViewById(R.id.content_frame);
		for (String section : new String[] { "选择服务", "预约人数", "预约时间", "预约门店" })
			assertFalse(texts(f).contains(section));
		List<EditText> in = edits(f, new ArrayList<>());
		in.get(0).setText("李四");
		in.get(1).setText("13900139000");
		f.findViewById(R.id.add_sub_btn).performClick();
		Activity sure = next(form);
		shows(sure.findViewById(R.id.content_frame), "年度保养|服务项目|姓名|李四|手机号码|13900139000|备注|");
		// The service expires only after the confirm page is shown, so the server rejects the
		// submit itself.
		service(2).addProperty("expired", 1);
		sure.findViewById(R.id.makesure_sub_btn).performClick();
		waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
		Activity result = next(sure);
		shows(result.findViewById(R.id.content_frame), "出错啦|预约提交失败，请稍后再试|");
		assertEquals(3, server.list("bookings").size());
		result.findViewById(R.id.show_left).performClick();
		back(sure, result);
		// Leaving the error page closes the confirm page instead of opening my bookings.
		assertTrue(sure.isFinishing());
	}

	@Test
	public void myBookingsListsTheUsersBookingsByTabAndCancelsOne() throws Exception {
		Activity main = myBookings(start());
		ListView all = (ListView) main.findViewById(R.id.lv_tab_page_list);
		// Counts only data rows, leaving out header and footer views: this user has 2 bookings.
		assertEquals(2, all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount());
		all.performItemClick(null, 1, 0);
		View c = main.findViewById(R.id.content_frame);
		shows(c, "预约信息详情|汽车精洗|待确认|服务项目|精洗|打蜡|姓名|小明|手机号码|13800000011|预约人数|2人|预约时间|2030-06-01 上午 09:00-12:00|"
				+ "预约门店|旗舰店|地址: 北京市东城区王府井大街1号|电话: 010-88880001|备注|洗完打蜡|取消预约|");
		main.findViewById(R.id.makesure_backe_btn).performClick();
		// Cancelling asks first; the dialog's sure button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		// The server now stores status 4, which the list shows as "用户取消".
		assertEquals(4, server.find("bookings", "id", 1).get("status").getAsInt());
		waitFor(() -> texts(main.findViewById(R.id.lv_tab_page_list)).contains("预约编号 : 1|申请时间 : 2030-06-01 上午 09:00-12:00|预约状态 : 用户取消"));
	}

	@Test
	public void detailHidesWhatABookingLacksAndSurvivesAMissingBooking() throws Exception {
		Activity main = myBookings(start());
		// Removing the booking after the list has loaded makes the detail request fail, which
		// brings the system error toast.
		server.list("bookings").remove(server.find("bookings", "id", 1));
		((ListView) main.findViewById(R.id.lv_tab_page_list)).performItemClick(null, 1, 0);
		waitFor(() -> "系统异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		main.onBackPressed();
		// Waits for the list to reload after going back.
		waitFor(() -> ((ListView) main.findViewById(R.id.lv_tab_page_list)).getCount() == 3);
		((ListView) main.findViewById(R.id.lv_tab_page_list)).performItemClick(null, 1, 0);
		View c = main.findViewById(R.id.content_frame);
		// A booking without services or store shows no services section and "未选择门店". Its empty
		// remark still adds "|", giving "备注||".
		shows(c, "预约信息详情|汽车精洗|完成|姓名|小明|手机号码|13800000011|预约人数|3人|预约时间|2024-05-02 下午 14:00-18:00|预约门店|未选择门店|备注||");
		// The cancel button is hidden for a finished booking.
		assertEquals(View.GONE, main.findViewById(R.id.makesure_backe_btn).getVisibility());
	}
}
