/*
 * Covers the member card, the points mall, exchanges, exchange records and points history. The
 * tests run as user 1, who has no card, or user 2, whose card holds 500 points. Each test checks
 * the screen texts, the server's records and the balance saved in the user_profile preference.
 * Every test walks the app from the main screen, and card(), mall() and product() build on each
 * other to reach deeper pages. The static helpers at the end find the page on top of
 * content_frame, the pages of a tab pager, list rows and the dialog text; CouponJobsTest reuses
 * them.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsafen.mboxlibrary.util.MyPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberCardJobsTest extends ShopTestCase {

	@Test
	public void aUserWithoutACardReceivesOneFromTheMemberCentre() throws Exception {
		Activity main = login(this, "xiaoming@shop.com", "123456");
		tap(top(main), "会员卡");
		// User 1 has no card, so the member centre offers a free one in a dialog.
		waitFor(() -> dialog().contains("您还没有会员卡，是否免费领取？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> "会员卡领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new card is created on the server with 200 points.
		assertEquals(200, server.find("cards", "userId", 1).get("score").getAsInt());
		// Tapping the row again now opens the card page instead of the offer.
		tap(top(main), "会员卡");
		waitFor(() -> texts(top(main)).contains("当前积分：200"));
		assertTrue(texts(top(main)).startsWith("会员卡|卡号：M000001|"));
	}

	@Test
	public void aCardNotReadyOrClosedGivesAToast() throws Exception {
		Activity main = login(this, "13800138000", "654321");
		// cardConfig status "2" and then "0" each give a different refusal toast, and both leave
		// the member centre on top.
		server.data.getAsJsonObject("cardConfig").addProperty("status", "2");
		tap(top(main), "会员卡");
		waitFor(() -> "会员卡暂不可用，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		server.data.getAsJsonObject("cardConfig").addProperty("status", "0");
		tap(top(main), "会员卡");
		waitFor(() -> "商家暂未开通会员卡".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(top(main)).startsWith("会员中心|"));
	}

	@Test
	public void theCardPageShowsTheCardAndDialsTheHotline() throws Exception {
		Activity main = card();
		// These are the page's visible texts in order, joined by "|"; with the hotline enabled,
		// its row comes last.
		assertEquals("会员卡|卡号：M000002|当前积分：500|积分兑换|兑换记录|积分记录|积分规则|客服电话|", texts(top(main)));
		// Opening the card page also stores the balance in the user_profile preference.
		assertEquals("500", MyPreference.getInstance(main, "user_profile").getMemberCardIntegrol());
		tap(top(main), "客服电话");
		// The hotline row starts a dial intent rather than placing a call.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());
	}

	@Test
	public void theRulesShowTheConfigAndTheHotlineRowFollowsIt() throws Exception {
		// The rules page shows handleScore as the points given for a new card, and
		// serviceHotlineStatus "0" hides the hotline row.
		server.data.getAsJsonObject("cardConfig").addProperty("handleScore", "300");
		server.data.getAsJsonObject("cardConfig").addProperty("serviceHotlineStatus", "0");
		Activity main = card();
		assertFalse(texts(top(main)).contains("客服电话"));
		tap(top(main), "积分规则");
		Activity rule = next(main);
		assertEquals("MemberCardRule", rule.getClass().getSimpleName());
		assertTrue(texts(rule.getWindow().getDecorView()).contains("1. 办理会员卡赠送300积分；|2. 消费1元获得1积分。|"));
	}

	@Test
	public void thePointsMallPagesAndShowsAProduct() throws Exception {
		// Adds products 4 to 13, ten items costing 10 points each. Together with the three items
		// the mall already lists, this makes 13 rows over two pages.
		for (int i = 4; i <= 13; i++)
			server.list("pointsProducts").add(JsonParser.parseString("{\"id\":" + i + ",\"name\":\"礼品" + i
					+ "\",\"listImg\":\"\",\"img\":\"\",\"description\":\"\",\"convertIntegral\":10,\"inventory\":1}"));
		Activity main = mall();
		assertTrue(texts(top(main)).contains("|精美水杯（积分兑换）|100积分|帆布袋（积分兑换）|300积分|"));
		ListView list = find(top(main), ListView.class, 0);
		// The first page holds ten rows, and the load-more footer fetches the other three.
		assertEquals(10, rows(list));
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(list) == 13);
		open(main, list, 0);
		waitFor(() -> texts(top(main)).contains("陶瓷水杯一只。"));
		assertTrue(texts(top(main)).startsWith("精美水杯（积分兑换）|100积分|陶瓷水杯一只。"));
		// The detail's image pager and its row of position dots both count two images.
		assertEquals(2, find(top(main), ViewPager.class, 0).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) top(main).findViewById(R.id.ll_select_position_bottom)).getChildCount());
	}

	@Test
	public void anExchangeNeedsAnAddressAndSpendsThePoints() throws Exception {
		Activity main = product(0);
		top(main).findViewById(R.id.btn_change_product).performClick();
		// The order page starts without an address, so the first submit only shows a toast.
		waitFor(() -> texts(top(main)).startsWith("提交订单|请选择收货地址|精美水杯|价格：100积分|"));
		top(main).findViewById(R.id.btn_submit_order).performClick();
		assertEquals("亲，您想让我们把货送哪呢？", ShadowToast.getTextOfLatestToast());
		pickAddress(main);
		top(main).findViewById(R.id.btn_submit_order).performClick();
		// Success shows a dialog. Its sure button continues exchanging, and its cancel button
		// opens the exchange records.
		waitFor(() -> dialog().equals("提示|兑换成功|继续兑换|查看兑换记录|"));
		JsonObject record = server.list("exchanges").get(0).getAsJsonObject();
		assertEquals("小红|0|精美水杯", record.get("consignee").getAsString() + "|" + record.get("status") + "|" + record.get("name").getAsString());
		// The cup costs 100 points, so the server balance goes from 500 to 400, and the same 400
		// is written to the preference.
		assertEquals(400, server.find("cards", "userId", 2).get("score").getAsInt());
		assertEquals(9, server.find("pointsProducts", "id", 1).get("inventory").getAsInt());
		assertEquals("400", MyPreference.getInstance(main, "user_profile").getMemberCardIntegrol());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// Continuing keeps the order page open, so a second submit spends another 100 points,
		// leaving 300.
		top(main).findViewById(R.id.btn_submit_order).performClick();
		waitFor(() -> dialog().equals("提示|兑换成功|继续兑换|查看兑换记录|"));
		assertEquals("300", MyPreference.getInstance(main, "user_profile").getMemberCardIntegrol());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		// The records list must show the first exchange's number, read from the server's record.
		waitFor(() -> texts(top(main)).contains("兑换单号：" + record.get("convertNum").getAsString()));
		assertTrue(texts(top(main)).contains("商品名称：精美水杯|兑换状态：待处理|"));
	}

	@Test
	public void tooFewPointsStopTheExchangeOnTheAppOrTheServer() throws Exception {
		// Row 2 costs more than the 500 points the app knows of, so the app refuses before any
		// order page opens.
		Activity main = product(2);
		top(main).findViewById(R.id.btn_change_product).performClick();
		assertEquals("提示|您的积分不足，无法兑换该商品|重新选择|", dialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// show_left steps back from the product page to the mall list.
		top(main).findViewById(R.id.show_left).performClick();
		waitFor(() -> texts(top(main)).startsWith("积分兑换|"));
		open(main, find(top(main), ListView.class, 0), 1);
		waitFor(() -> texts(top(main)).contains("环保帆布袋。"));
		// The app still holds 500 points but the server now holds 100. The 300-point bag therefore
		// passes the app's check and fails on the server.
		server.find("cards", "userId", 2).addProperty("score", 100);
		top(main).findViewById(R.id.btn_change_product).performClick();
		waitFor(() -> texts(top(main)).startsWith("提交订单|"));
		pickAddress(main);
		top(main).findViewById(R.id.btn_submit_order).performClick();
		// The server's refusal gives both a dialog and a toast. The dialog's sure button returns
		// to the product page, and no exchange is stored.
		waitFor(() -> dialog().equals("提示|您的积分不足，无法完成兑换|重新选择|"));
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(texts(top(main)).startsWith("帆布袋（积分兑换）|"));
		assertEquals(0, server.list("exchanges").size());
	}

	@Test
	public void thePointsProductTabAsksForLoginAndAKnownBalance() throws Exception {
		// Tab 17 opens the cup's detail straight from the main screen, without a login or a visit
		// to the card page.
		Activity main = start();
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(17).performClick();
		waitFor(() -> texts(top(main)).startsWith("精美水杯（积分兑换）|100积分|"));
		top(main).findViewById(R.id.btn_change_product).performClick();
		waitFor(() -> texts(top(main)).startsWith("登录|"));
		loginHere(main, "13800138000", "654321");
		waitFor(() -> texts(top(main)).startsWith("精美水杯（积分兑换）|"));
		top(main).findViewById(R.id.btn_change_product).performClick();
		// Logged in but without visiting the card page, the button gives the insufficient-points
		// dialog, even though the cup costs 100 of user 2's 500 points.
		assertEquals("提示|您的积分不足，无法兑换该商品|重新选择|", dialog());
	}

	@Test
	public void exchangesAreListedByStatusAndAPendingOneIsCancelled() throws Exception {
		// Two stored exchanges for user 2: E50 is pending (status 0) and shows on tab 0; E51 is
		// completed (status 2) and shows on tab 2.
		server.list("exchanges").add(exchange(50, 0, "待处理", 2));
		server.list("exchanges").add(exchange(51, 2, "已完成", 3));
		Activity main = card();
		tap(top(main), "兑换记录");
		waitFor(() -> texts(page(main, 2)).contains("兑换单号：E51|")
				&& texts(page(main, 0)).contains("兑换单号：E50|兑换时间：2024-06-01 10:00:00|商品名称：帆布袋|兑换状态：待处理|"));
		open(main, find(page(main, 0), ListView.class, 0), 0);
		waitFor(() -> texts(top(main)).contains("收货人：小红\n地址：浙江省 杭州市 西湖路3号\n电话：13800138000\n邮编：310000"));
		// Cancelling asks for confirmation; its sure button sends the cancel and returns to the
		// records list.
		top(main).findViewById(R.id.btn_order_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> texts(top(main)).startsWith("兑换记录|"));
		waitFor(() -> texts(top(main)).contains("兑换状态：已取消|") && !texts(top(main)).contains("兑换状态：待处理|"));
		// The cancel sets status 1, refunds the 300 points (500 + 300 = 800) and returns the bag
		// to product 2's inventory.
		assertEquals(1, server.find("exchanges", "id", 50).get("status").getAsInt());
		assertEquals(800, server.find("cards", "userId", 2).get("score").getAsInt());
		assertEquals(2, server.find("pointsProducts", "id", 2).get("inventory").getAsInt());
	}

	@Test
	public void pointsHistoryIsListedByTab() throws Exception {
		// Adds one spending record (−100, status 1) for user 2, expected alone on tab 2. Tab 1
		// shows the two earning records, and tab 0 lists all three.
		server.list("scores").add(JsonParser.parseString(
				"{\"userId\":2,\"status\":1,\"score\":-100,\"description\":\"兑换精美水杯\",\"createTime\":\"2024-05-03 10:00:00\"}"));
		Activity main = card();
		tap(top(main), "积分记录");
		waitFor(() -> texts(page(main, 2)).contains("兑换精美水杯") && rows(find(page(main, 0), ListView.class, 0)) == 3
				&& texts(page(main, 1)).contains("|2024-05-01 10:00:00|领取会员卡赠送200积分|2024-05-02 10:00:00|购物赠送300积分|"));
		assertEquals(2, rows(find(page(main, 1), ListView.class, 0)));
		assertEquals(1, rows(find(page(main, 2), ListView.class, 0)));
	}

	/**
	 * Opens the address picker from the order page, chooses the first address and waits for the
	 * order page to show it.
	 */
	private static void pickAddress(Activity main) {
		top(main).findViewById(R.id.rl_receive_address_item).performClick();
		waitFor(() -> texts(top(main)).contains("西湖路3号"));
		open(main, find(top(main), ListView.class, 0), 0);
		waitFor(() -> texts(top(main)).contains("收货人：小红"));
	}

	/**
	 * Builds an exchange record for user 2 costing 300 points, numbered "E" + id, so id 50 gives
	 * "E50".
	 */
	private JsonObject exchange(int id, int status, String statusName, int product) {
		return JsonParser.parseString("{\"id\":" + id + ",\"userId\":2,\"productId\":" + product + ",\"convertNum\":\"E" + id
				+ "\",\"createTime\":\"2024-06-01 10:00:00\",\"name\":\"帆布袋\",\"img\":\"\",\"integral\":300,\"status\":" + status
				+ ",\"statusName\":\"" + statusName + "\",\"consignee\":\"小红\",\"address\":\"浙江省 杭州市 西湖路3号\",\"phone\":\"13800138000\",\"postCode\":\"310000\"}")
				.getAsJsonObject();
	}

	/** user 2's card page */
	private Activity card() throws Exception {
		// User 2's card holds 500 points, so waiting for that text also waits for the card data to
		// load.
		Activity main = login(this, "13800138000", "654321");
		tap(top(main), "会员卡");
		waitFor(() -> texts(top(main)).contains("当前积分：500"));
		return main;
	}

	private Activity mall() throws Exception {
		// Opens the points mall from the card page and waits until its list has loaded.
		Activity main = card();
		tap(top(main), "积分兑换");
		waitFor(() -> texts(top(main)).contains("帆布袋"));
		return main;
	}

	private Activity product(int row) throws Exception {
		Activity main = mall();
		// The row counts from 0 after any header views, and the wait ends once a points product's
		// title is on top.
		open(main, find(top(main), ListView.class, 0), row);
		waitFor(() -> texts(top(main)).contains("（积分兑换）|"));
		return main;
	}

	// ---- shared with CouponJobsTest ----

	/** logs in through the 会员中心 tab; returns the main screen showing the member centre with its card row */
	static Activity login(ShopTestCase test, String user, String password) throws Exception {
		// start() is reached through the test instance because this helper is static and shared
		// with other test classes.
		Activity main = test.start();
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(3).performClick();
		// Tab 3 is the member centre; a second visible EditText means the login form is laid out.
		waitFor(() -> find(main.getWindow().getDecorView(), EditText.class, 1) != null);
		loginHere(main, user, password);
		// The member card row appears only after the login has finished.
		waitFor(() -> texts(top(main)).contains("|会员卡|"));
		return main;
	}

	static void loginHere(Activity main, String user, String password) {
		// Relies on the user field coming before the password field among the visible EditTexts.
		find(top(main), EditText.class, 0).setText(user);
		find(top(main), EditText.class, 1).setText(password);
		top(main).findViewById(R.id.btn_login).performClick();
	}

	/** the page shown on top: the last one opened in content_frame */
	static View top(Activity main) {
		ViewGroup frame = main.findViewById(R.id.content_frame);
		// Gives null when the frame has no children, because index −1 is out of range for
		// getChildAt.
		return frame.getChildAt(frame.getChildCount() - 1);
	}

	/** the page of the top tab pager */
	static View page(Activity main, int tab) {
		// Indexes by adapter position, so 0 is the first tab of the pager in the top page.
		return ((android.support.v4.app.FragmentPagerAdapter) find(top(main), ViewPager.class, 0).getAdapter()).getItem(tab).getView();
	}

	static void open(Activity main, ListView list, int row) {
		// Header views come first in the adapter, so row 0 under one header is position 1. The
		// view is taken from the on-screen children, so the row must be visible.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		// Runs the main looper's queued work so the click's page change is in place when this
		// returns.
		shadowOf(main.getMainLooper()).idle();
	}

	static int rows(ListView list) {
		// For example, a getCount of 11 with no header and one load-more footer gives 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** the texts of the dialog on screen, or "" */
	static String dialog() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when the latest dialog is gone or dismissed, so callers can compare with
		// equals or contains without a null check.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	static <T extends View> T find(View root, Class<T> cls, int index) {
		List<View> all = new ArrayList<>();
		all(root, cls, all);
		// Matches are counted in depth-first order over visible views. An index past the last
		// match gives null rather than an exception.
		return index < all.size() ? cls.cast(all.get(index)) : null;
	}

	private static void all(View v, Class<?> cls, List<View> out) {
		// A view that is not VISIBLE hides its whole subtree, so covered pages in content_frame
		// are never searched.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (cls.isInstance(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all(((ViewGroup) v).getChildAt(i), cls, out);
	}
}
