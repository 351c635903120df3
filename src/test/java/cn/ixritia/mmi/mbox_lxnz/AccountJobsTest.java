/*
 * Robolectric tests of login, registration, password recovery and change, the member centre rows,
 * feedback and logout, all driven through the main activity against the fake shop server. The
 * static helpers at the end work on whichever fragment is on top when called. page finds that
 * fragment, and open waits until it is of a given class and has a view. type fills its visible
 * input fields in tree order, click presses a view on it by id, and toast waits for a message and
 * then clears it. saved reads the credentials stored in the "user_profile" preferences, so each
 * test can check the server's records, the app's user state and what would be used for the next
 * silent login.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.MyAdviceFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart.CartFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon.MyCouponTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.FindPasswordFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.FindPasswordMobileCodeFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.FindPasswordResetFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.FindPasswordResultFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.LoginFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.MobileCodeFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.ModifyPasswordFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.RegistFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.RegistRuleFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.orderlist.OrderListTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.ReserveFromActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.reserve.reservelist.MyReserveListTabPageFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class AccountJobsTest extends ShopTestCase {

	@Test
	public void loginFromTheMemberTabChecksTheInputThenShowsTheProfile() throws Exception {
		FragmentActivity main = loginPage();
		// An address with no domain suffix and a five-character password fail both local checks,
		// so no request is needed.
		type(main, "xiaoming@shop", "12345");
		click(main, R.id.btn_login);
		// Both errors appear inline, each after the field it belongs to.
		assertTrue(shown(main).contains("|xiaoming@shop|请输入正确的邮箱或手机号|12345|密码长度为6到30位|"));
		type(main, "xiaoming@shop.com", "1234567");
		click(main, R.id.btn_login);
		// The format is valid but the password is wrong, so the server's refusal shows as a toast.
		toast("用户名或密码错误");
		assertFalse(MBoxAppcontent.getInstance().isUserLogin());
		// null keeps the username already typed, so only the password changes.
		type(main, null, "123456");
		click(main, R.id.btn_login);
		open(main, UserProfileInfoFragment.class);
		waitFor(() -> shown(main).contains("会员卡"));
		assertEquals("会员中心|小明|xiaoming@shop.com|退出登录|我的订单|我的预约|我的优惠券|收货地址|修改密码|会员卡|意见反馈|", shown(main));
		// The email account is user 1 on the server.
		assertEquals(1, MBoxAppcontent.getInstance().getUserModel().getId());
		assertEquals("xiaoming@shop.com|123456", saved());
	}

	@Test
	public void loginChecksTheUsernameFormAndThePasswordLength() throws Exception {
		FragmentActivity main = loginPage();
		// Each row holds username, password and the expected error text. Multi-part domains and
		// 11-digit numbers starting with 1 pass, and so does a 30-character password. A
		// 31-character or empty password fails, as does a 10-digit number, one starting with 2 or
		// a 12-digit one.
		String[][] cases = { { "a.b@shop.com.cn", "123456", "" }, { "13800138000", "x23456789012345678901234567890", "" },
				{ "a@b", "12345", "请输入正确的邮箱或手机号|密码长度为6到30位|" }, { "1380013800", "x234567890123456789012345678901", "请输入正确的邮箱或手机号|密码长度为6到30位|" },
				{ "23800138000", "", "请输入正确的邮箱或手机号|密码长度为6到30位|" }, { "138001380001", "654321", "请输入正确的邮箱或手机号|" } };
		for (String[] c : cases) {
			type(main, c[0], c[1]);
			click(main, R.id.btn_login);
			// The two input rows are the first two children of the first child of the login action
			// layout, each with its own error label.
			ViewGroup fields = (ViewGroup) ((ViewGroup) page(main).getView().findViewById(R.id.rl_login_action_layout)).getChildAt(0);
			String errors = texts(fields.getChildAt(0).findViewById(R.id.tv_input_error)) + texts(fields.getChildAt(1).findViewById(R.id.tv_input_error));
			// The input pair is the failure message, so a failing row names its case.
			assertEquals(c[0] + " " + c[1], c[2], errors);
		}
	}

	@Test
	public void loginFromTheCartTabOpensTheCart() throws Exception {
		FragmentActivity main = start();
		tab(main, "购物车");
		open(main, LoginFragment.class);
		type(main, "13800138000", "654321");
		click(main, R.id.btn_login);
		open(main, CartFragment.class);
		// The phone account is user 2 on the server.
		assertEquals(2, MBoxAppcontent.getInstance().getUserModel().getId());
	}

	@Test
	public void loginFromAProductButtonReturnsToTheProduct() throws Exception {
		FragmentActivity main = start();
		tab(main, "今日特价");
		// Kept to check later that login returns to this same fragment instance.
		ProductInfoFragmentNew product = open(main, ProductInfoFragmentNew.class);
		waitFor(() -> shown(main).contains("保温杯"));
		// Adding to the cart while logged out leads to the login page.
		click(main, R.id.btn_product_add_to_cart);
		open(main, LoginFragment.class);
		type(main, "13800138000", "654321");
		click(main, R.id.btn_login);
		// Compares by identity: the product page must be the one left, not a new one.
		waitFor(() -> page(main) == product);
		click(main, R.id.btn_product_add_to_cart);
		waitFor(() -> server.find("carts", "userId", 2) != null);
		// The cart row on the server carries the product id, 3.
		assertEquals(3, server.find("carts", "userId", 2).get("productId").getAsInt());
	}

	@Test
	public void loginFromABookingClosesItsPageAndReturnsToTheBooking() throws Exception {
		FragmentActivity main = start();
		tab(main, "预约洗车");
		View booking = open(main, ReserveActivity.class).getView();
		// Waits until the booking's detail HTML is loaded before pressing its button.
		waitFor(() -> shadowOf((WebView) booking.findViewById(R.id.news_detial)).getLastLoadDataWithBaseURL() != null);
		click(main, R.id.add_sub_btn);
		// While logged out the booking button opens login in a new activity.
		FragmentActivity login = next(main);
		open(login, LoginFragment.class);
		type(login, "13800138000", "654321");
		click(login, R.id.btn_login);
		// After logging in, that activity closes itself and control returns to the booking.
		waitFor(login::isFinishing);
		click(main, R.id.add_sub_btn);
		// Logged in now, the same button opens the booking form.
		open(next(main), ReserveFromActivity.class);
	}

	@Test
	public void theNextStartLogsInSilentlyWithTheSavedCredentials() throws Exception {
		// A wrong saved password makes the silent login fail, so the login page shows.
		prefs().edit().putString("user_name", "13800138000").putString("user_password", "000000").commit();
		FragmentActivity main = loginPage();
		// The correct password is stored before the next start, whose silent login then succeeds.
		prefs().edit().putString("user_password", "654321").commit();
		main = start();
		tab(main, "会员中心");
		open(main, UserProfileInfoFragment.class);
		assertTrue(shown(main).startsWith("会员中心|小红|13800138000|"));
	}

	@Test
	public void aStartWhoseSilentLoginGetsAnHttpErrorStillOpensTheMainScreen() throws Exception {
		prefs().edit().putString("user_name", "13800138000").putString("user_password", "654321").commit();
		Field http = ShopServer.class.getDeclaredField("http");
		http.setAccessible(true);
		((HttpServer) http.get(server)).createContext("/shop/user/login", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		loginPage();
		// Despite the error, the main screen still reaches the login page with no user logged in.
		assertFalse(MBoxAppcontent.getInstance().isUserLogin());
	}

	@Test
	public void registerByEmailChecksTheFormAndLogsTheNewUserIn() throws Exception {
		FragmentActivity main = loginPage();
		click(main, R.id.tv_user_regist);
		open(main, RegistFragment.class);
		// Fields are nickname, email and password; the empty nickname is caught locally.
		type(main, "", "xiaoming@shop.com", "abcdef");
		click(main, R.id.submit);
		assertTrue(shown(main).contains("|昵称不能为空|"));
		type(main, "阿强");
		click(main, R.id.submit);
		// The server rejects an email that is already registered.
		toast("该邮箱已注册");
		type(main, null, "aqiang@shop.com");
		click(main, R.id.submit);
		open(main, UserProfileInfoFragment.class);
		assertTrue(shown(main).startsWith("会员中心|阿强|aqiang@shop.com|"));
		// The server stores the password exactly as typed.
		assertEquals("abcdef", server.find("users", "email", "aqiang@shop.com").get("password").getAsString());
		assertEquals("aqiang@shop.com|abcdef", saved());
	}

	@Test
	public void registerByPhoneSendsACodeWithItsCountdownThenRegisters() throws Exception {
		FragmentActivity main = loginPage();
		click(main, R.id.tv_user_regist);
		open(main, RegistFragment.class);
		// The space in the nickname and the slash and space in the password check that values
		// reach the server unchanged.
		type(main, "小 张", "13800138000", "zhang/1 23");
		click(main, R.id.submit);
		toast("该手机号已注册");
		type(main, null, "13911112222");
		click(main, R.id.submit);
		open(main, MobileCodeFragment.class);
		// The button that asks for a code is a TextView with this id.
		TextView getCode = page(main).getView().findViewById(R.id.iv_input_checked_success);
		getCode.performClick();
		toast("验证码已发送，请注意查收");
		// The button stays disabled while the countdown runs.
		assertFalse(getCode.isEnabled());
		// The countdown shows two digits of seconds.
		waitFor(() -> shown(main).matches(".*\\|\\d\\d秒后重新获取验证码\\|.*"));
		click(main, R.id.submit);
		toast("输入不能为空");
		type(main, "000000");
		click(main, R.id.submit);
		toast("验证码错误");
		// The valid code is read from the server's "codes" data for this number.
		type(main, server.data.getAsJsonObject("codes").get("13911112222").getAsString());
		click(main, R.id.submit);
		open(main, UserProfileInfoFragment.class);
		assertTrue(shown(main).startsWith("会员中心|小 张|13911112222|"));
		assertEquals("小 张", server.find("users", "phone", "13911112222").get("nickname").getAsString());
		assertEquals("zhang/1 23", server.find("users", "phone", "13911112222").get("password").getAsString());
		assertEquals("13911112222|zhang/1 23", saved());
	}

	@Test
	public void theTermsShowTheServersAgreement() throws Exception {
		FragmentActivity main = loginPage();
		click(main, R.id.tv_user_regist);
		open(main, RegistFragment.class);
		click(main, R.id.tv_use_rule);
		open(main, RegistRuleFragment.class);
		// The page shows only its title and the agreement text held by the server.
		waitFor(() -> shown(main).equals("注册条款|" + server.data.get("agreement").getAsString() + "|"));
	}

	@Test
	public void findPasswordByEmailSaysWhereTheMailWent() throws Exception {
		FragmentActivity main = loginPage();
		click(main, R.id.tv_forget_password);
		open(main, FindPasswordFragment.class);
		click(main, R.id.btn_find_password);
		toast("输入不能为空");
		type(main, "nobody@shop.com");
		click(main, R.id.btn_find_password);
		// An unknown email stays on this page with an inline error.
		waitFor(() -> shown(main).equals("找回密码|nobody@shop.com|该邮箱未注册|下一步|"));
		type(main, "xiaoming@shop.com");
		click(main, R.id.btn_find_password);
		open(main, FindPasswordResultFragment.class);
		// The confirmation names the address the link was sent to.
		assertEquals("找回密码|我们已将重置密码的链接发送到您的注册邮箱：xiaoming@shop.com，请查收。|确定|", shown(main));
		click(main, R.id.btn_find_password_sure);
		open(main, LoginFragment.class);
	}

	@Test
	public void findPasswordByPhoneResetsItAndTheNewOneLogsIn() throws Exception {
		FragmentActivity main = loginPage();
		click(main, R.id.tv_forget_password);
		open(main, FindPasswordFragment.class);
		type(main, "13800138000");
		click(main, R.id.btn_find_password);
		open(main, FindPasswordMobileCodeFragment.class);
		click(main, R.id.iv_input_checked_success);
		toast("验证码已发送，请注意查收");
		type(main, "000000");
		click(main, R.id.submit);
		toast("验证码错误");
		type(main, server.data.getAsJsonObject("codes").get("13800138000").getAsString());
		click(main, R.id.submit);
		open(main, FindPasswordResetFragment.class);
		// Fields are new password and confirmation; they differ here.
		type(main, "hong/20 24", "hong2025");
		click(main, R.id.submit);
		toast("两次输入的密码不一致");
		// Only the confirmation is changed to match.
		type(main, null, "hong/20 24");
		click(main, R.id.submit);
		open(main, LoginFragment.class);
		// User 2 is the phone account, now holding the new password.
		assertEquals("hong/20 24", server.find("users", "id", 2).get("password").getAsString());
		type(main, "13800138000", "hong/20 24");
		click(main, R.id.btn_login);
		open(main, UserProfileInfoFragment.class);
	}

	@Test
	public void eachMemberCentreRowOpensItsScreen() throws Exception {
		FragmentActivity main = start();
		login(main, "xiaoming@shop.com", "123456");
		String[] rows = { "我的订单", "我的预约", "我的优惠券", "收货地址", "意见反馈" };
		Class<?>[] pages = { OrderListTabPageFragment.class, MyReserveListTabPageFragment.class, MyCouponTabPageFragment.class,
				AddressListFragment.class, MyAdviceFragment.class };
		// Each row opens its page and popping the back stack returns to the profile before the
		// next row.
		for (int i = 0; i < rows.length; i++) {
			tap(page(main).getView(), rows[i]);
			open(main, pages[i]);
			main.getSupportFragmentManager().popBackStackImmediate();
			open(main, UserProfileInfoFragment.class);
		}
		tap(page(main).getView(), "修改密码");
		// The change-password row opens its page in a new activity.
		open(next(main), ModifyPasswordFragment.class);
		// Waits until the profile's card row is shown again before tapping it.
		waitFor(() -> shown(main).contains("会员卡"));
		tap(page(main).getView(), "会员卡");
		// the row may show on an earlier view's answer: this view's own config request can then put its waiting dialog over this one
		waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("您还没有会员卡，是否免费领取？")));
	}

	@Test
	public void changePasswordRefusesAWrongOldOneThenTheNewOneLogsIn() throws Exception {
		FragmentActivity main = start();
		login(main, "xiaoming@shop.com", "123456");
		tap(page(main).getView(), "修改密码");
		FragmentActivity modify = next(main);
		open(modify, ModifyPasswordFragment.class);
		// Fields are old, new and confirmation; the mismatch is caught before any request.
		type(modify, "123456", "ming2024", "ming2025");
		click(modify, R.id.to_modify);
		// A wrong old password with a matching confirmation goes to the server, which refuses it
		// with code 1005.
		type(modify, "111111", null, "ming2024");
		click(modify, R.id.to_modify);
		toast("修改密码失败，原因=1005");
		// The refusal leaves the stored password unchanged.
		assertEquals("123456", server.find("users", "id", 1).get("password").getAsString());
		type(modify, "123456");
		click(modify, R.id.to_modify);
		toast("修改密码成功");
		assertEquals("修改密码|完成|", shown(modify));
		// After success the change-password activity closes itself.
		waitFor(modify::isFinishing);
		click(main, R.id.exit_login);
		open(main, LoginFragment.class);
		type(main, "xiaoming@shop.com", "ming2024");
		click(main, R.id.btn_login);
		open(main, UserProfileInfoFragment.class);
	}

	@Test
	public void feedbackIsSentAndConfirmed() throws Exception {
		FragmentActivity main = start();
		login(main, "13800138000", "654321");
		tap(page(main).getView(), "意见反馈");
		open(main, MyAdviceFragment.class);
		click(main, R.id.btn_submit_advice);
		// An empty message is refused locally.
		toast("输入不能为空");
		type(main, "希望增加更多商品");
		click(main, R.id.btn_submit_advice);
		toast("发送成功");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感谢您的反馈，我们会尽快处理"));
		// The stored feedback is tied to the logged-in user, 2.
		assertEquals(2, server.find("feedback", "content", "希望增加更多商品").get("userId").getAsInt());
	}

	@Test
	public void logoutClearsTheCredentialsAndTheUserAndShowsTheLogin() throws Exception {
		FragmentActivity main = start();
		login(main, "xiaoming@shop.com", "123456");
		click(main, R.id.exit_login);
		open(main, LoginFragment.class);
		// Both stored values are gone, so the next start cannot log in silently.
		assertEquals("|", saved());
		assertNull(MBoxAppcontent.getInstance().getUserModel());
		type(main, "13800138000", "654321");
		click(main, R.id.btn_login);
		open(main, UserProfileInfoFragment.class);
		assertTrue(shown(main).startsWith("会员中心|小红|"));
	}

	/** the page on top: the last one opened over the tabs, else the tab shown */
	static Fragment page(FragmentActivity a) {
		// A visible fragment in content_frame is taken first, as it lies over the tabs.
		Fragment top = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (top != null && top.isVisible())
			return top;
		// Otherwise the last visible fragment in the manager's list wins; if none is visible, the
		// content_frame result is returned even if hidden or null.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f != null && f.isVisible())
				top = f;
		return top;
	}

	static <T> T open(FragmentActivity a, Class<T> cls) {
		// waitFor repeats the check, so a fragment that is still being added is waited for.
		waitFor(() -> cls.isInstance(page(a)) && page(a).getView() != null);
		return cls.cast(page(a));
	}

	static String shown(FragmentActivity a) {
		return texts(page(a).getView());
	}

	/** fills the page's visible input fields in order; null leaves one as it is */
	static void type(FragmentActivity a, String... values) {
		// values[i] goes to the i-th visible field in tree order; more values than fields throws.
		for (int i = 0; i < values.length; i++)
			if (values[i] != null)
				fields(a).get(i).setText(values[i]);
	}

	static List<EditText> fields(FragmentActivity a) {
		List<EditText> fields = new ArrayList<>();
		inputs(page(a).getView(), fields);
		return fields;
	}

	private static void inputs(View v, List<EditText> fields) {
		// An invisible or gone group hides its whole subtree, and an EditText is never searched
		// for nested fields.
		if (v.getVisibility() == View.VISIBLE && v instanceof EditText)
			fields.add((EditText) v);
		else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				inputs(((ViewGroup) v).getChildAt(i), fields);
	}

	static void click(FragmentActivity a, int id) {
		// The id is looked up only in the top page's view.
		page(a).getView().findViewById(id).performClick();
	}

	/** waits for the toast, then forgets it so that the next wait needs a new one */
	static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing makes the latest toast null, so a repeated text must come from a new toast.
		ShadowToast.reset();
	}

	static void tab(FragmentActivity main, String name) {
		// Tab index i in the app's tab models is taken as child i of the tab bar.
		for (int i = 0; i < MBoxAppcontent.getInstance().getTabModels().size(); i++)
			if (name.equals(MBoxAppcontent.getInstance().getTabModels().get(i).getName()))
				((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(i).performClick();
	}

	private FragmentActivity loginPage() throws Exception {
		FragmentActivity main = start();
		tab(main, "会员中心");
		open(main, LoginFragment.class);
		return main;
	}

	static void login(FragmentActivity main, String username, String password) {
		tab(main, "会员中心");
		open(main, LoginFragment.class);
		type(main, username, password);
		click(main, R.id.btn_login);
		open(main, UserProfileInfoFragment.class);
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_profile", 0);
	}

	private static String saved() {
		// Missing keys read as empty, so no stored credentials give "|".
		return prefs().getString("user_name", "") + "|" + prefs().getString("user_password", "");
	}
}
