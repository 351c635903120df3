/*
 * Drives the shop app through Robolectric to check the cart, checkout, payment and order-list
 * screens against the fake server that ShopTestCase holds. Each test seeds server state with cart,
 * coupon or order, then opens a screen with login, cart, orders or product. It acts through page,
 * fragment and all, which find a fragment's view or the visible views of a class, and through
 * waitFor, which repeats a condition until it holds. The main field is set by start() inside the
 * step helpers, so tab and every other main-based helper works only after one of them has run.
 * Assertions read both the rendered texts and the server's JSON lists.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.UserProfileInfoFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.cart.CartFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.coupon.SelectCouponListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.OrderDetialFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.orderlist.OrderListTabPageFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit.SubmitCartOrderFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.order.submit.SubmitOrderFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.SelectInfo;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsafen.mboxlibrary.MBoxAppcontent;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderJobsTest extends ShopTestCase {

	/** the payment service answering paid */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		@Implementation
		protected String pay(String orderInfo) {
			return "resultStatus={9000};memo={};result={}";
		}
	}

	/**
	 * The main activity, replaced by each start() call in login and cart; tab, signIn and every
	 * helper that reads main need one of those to have run.
	 */
	private FragmentActivity main;

	@Test
	public void addToCartWithAndWithoutAttributesShowsInTheCart() throws Exception {
		// The cup has no attributes, so add-to-cart succeeds at once, while the shirt opens the
		// SelectInfo sheet instead.
		login();
		product("保温杯").findViewById(R.id.btn_product_add_to_cart).performClick();
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		// a price whose key holds the chosen ids' digits inside other ids
		server.find("products", "name", "纯棉T恤").getAsJsonArray("propertes").set(0, JsonParser.parseString("{\"key\": \"1102,202\", \"price\": 99}"));
		FragmentActivity shirt = product("纯棉T恤");
		waitFor(() -> shirt.findViewById(R.id.btn_product_attr).getVisibility() == View.VISIBLE);
		shirt.findViewById(R.id.btn_product_add_to_cart).performClick();
		View select = page(shirt, SelectInfo.class);
		tap(select, "红色");
		select.findViewById(R.id.join_cart).performClick();
		// Only one of the two attribute groups has a value, so the sheet refuses with a toast and
		// stays open.
		assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
		tap(select, "蓝色");
		tap(select, "L");
		// The blue/L pick is priced 62.0, not the 99 of the key set above, so that key must not
		// match this pick.
		assertTrue(texts(select), texts(select).contains("商品价格 : ￥62.0|"));
		select.findViewById(R.id.join_cart).performClick();
		waitFor(() -> fragment(shirt.getSupportFragmentManager(), SelectInfo.class) == null);
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

		tab(2);
		View cart = page(main, CartFragment.class);
		waitFor(() -> ((ListView) cart.findViewById(R.id.cartlistView)).getCount() == 2);
		// The total of 151.00 is the cup's 89.00 plus the shirt's 62.00, one of each.
		assertTrue(texts(cart), texts(cart).contains("保温杯|价格 : \t¥89.00\t|数量 : 1|纯棉T恤|价格 : \t¥62.00\t|数量 : 1|颜色:蓝色|尺码:L|共 2 件商品|总价¥151.00"));
	}

	@Test
	public void cartEditsAreSavedOnFinish() throws Exception {
		// Seeds three lines: cup ×2, shirt L ×1 at 62, and product 5 ×1.
		cart(3, "", 2);
		cart(1, "颜色:红色;尺码:L;", 1);
		cart(5, "", 1);
		View cart = cart();
		ListView list = cart.findViewById(R.id.cartlistView);
		cart.findViewById(R.id.show_right).performClick();
		// Traced: the cup goes from 2 to 3; minus on the shirt's single unit asks for
		// confirmation, and sure drops that line, so row 1 becomes product 5; its delete is then
		// cancelled. The expected 4 items and 302.50 are 3 × 89 plus product 5 at 35.50.
		row(list, 0, R.id.add);
		row(list, 1, R.id.min);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		row(list, 1, R.id.del);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		// While editing, the button reads 完成; the server is checked only after the second tap ends
		// editing and the update toast shows.
		assertTrue(texts(cart), texts(cart).contains("完成|") && texts(cart).contains("共 4 件商品|总价¥302.50"));
		cart.findViewById(R.id.show_right).performClick();
		waitFor(() -> "成功更新购物车".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[3×3, 5×1]", lines());
		assertTrue(texts(cart).contains("编辑|"));
	}

	@Test
	public void cartCheckoutSavesTheOrderAndEmptiesTheCart() throws Exception {
		cart(3, "", 1);
		cart(1, "颜色:红色;尺码:L;", 1);
		coupon();
		View cart = cart();
		cart.findViewById(R.id.to_order).performClick();
		View submit = page(main, SubmitCartOrderFragment.class);
		assertTrue(texts(submit), texts(submit).contains("请选择收货地址|保温杯|数量：1|单价：￥89.00|纯棉T恤|数量：1|单价：￥62.00|颜色:红色|尺码:L|"));
		// Goods of 151.00 plus 12.00 freight give 163.00 due.
		assertTrue(texts(submit).contains("商品数量：2|商品金额：￥151.00|运费：￥12.00|订单金额：￥151.00|应付：￥163.00"));
		submit.findViewById(R.id.btn_submit_order).performClick();
		// Submitting without an address only shows a toast and stays on the page.
		waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
		submit = chooseAddress(main, SubmitCartOrderFragment.class, 1);
		submit = chooseCoupon(main, SubmitCartOrderFragment.class, "C903");
		// The 5.00 coupon C903 takes 163.00 down to 158.00.
		assertTrue(texts(submit), texts(submit).contains("应付：￥158.00"));
		// Picks paying on delivery, which the detail page later shows as 货到付款.
		submit.findViewById(R.id.btn_order_pay_underline).performClick();
		((EditText) submit.findViewById(R.id.et_order__send_message)).setText("请周末送货");
		submit.findViewById(R.id.btn_submit_order).performClick();
		View detail = page(main, OrderDetialFragment.class);
		waitFor(() -> texts(detail).contains("订单编号"));

		JsonObject order = server.list("orders").get(0).getAsJsonObject();
		// The saved order price 146.0 is 151 − 5, the freight of 12.0 is kept apart, the status is
		// 0 and the coupon money is 5.0.
		assertEquals("146.0 12.0 0 5.0", str(order, "order", "orderPrice") + " " + str(order, "order", "freight") + " "
				+ str(order, "order", "orderStatus") + " " + str(order, "order", "couponMoney"));
		assertEquals("广东省 广州市 天河路2号 请周末送货", str(order, "orderdeliverie", "address") + " " + str(order, "orderdeliverie", "mark"));
		assertTrue(texts(detail), texts(detail).contains("商品数量:2\n订单总额:158.00\n付款方式:货到付款") && texts(detail).endsWith("下单成功|完成|"));
		// Checkout empties the cart both on the server and in the app-wide MBoxAppcontent state,
		// and clears the chosen coupon.
		assertEquals(0, server.list("carts").size());
		assertEquals(0, MBoxAppcontent.getInstance().getCartListModels().size());
		assertNull(MBoxAppcontent.getInstance().getOrderCouponModel());
		detail.findViewById(R.id.close).performClick();
		View empty = page(main, CartFragment.class);
		waitFor(() -> empty.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
	}

	@Test
	public void buyNowOnlineLeavesTheOrderUnpaid() throws Exception {
		coupon();
		login();
		FragmentActivity cup = product("保温杯");
		cup.findViewById(R.id.btn_product_buy).performClick();
		View submit = page(cup, SubmitOrderFragment.class);
		// One cup at 89.00 plus 10.00 freight gives 99.00.
		assertTrue(texts(submit), texts(submit).contains("商品数量：1|商品金额：￥89.00|运费：￥10.00|订单金额：￥89.00|应付：￥99.00"));
		submit.findViewById(R.id.btn_submit_order).performClick();
		assertEquals("亲，您想让我们把货送哪呢？", ShadowToast.getTextOfLatestToast());
		// Without an address no order reaches the server.
		assertEquals(0, server.list("orders").size());
		submit = chooseCoupon(cup, SubmitOrderFragment.class, "C903");
		assertTrue(texts(submit), texts(submit).contains("应付：￥94.00"));
		// Reopening the coupon list and cancelling drops C903, so the amount due returns to 99.00.
		submit.findViewById(R.id.rl_submit_order_select_coupon).performClick();
		page(cup, SelectCouponListFragment.class).findViewById(R.id.btn_cancel_coupon_select).performClick();
		submit = chooseAddress(cup, SubmitOrderFragment.class, 0);
		assertTrue(texts(submit), texts(submit).contains("收货人：小明|13900000001|北京市,东城区,王府井大街1号|") && texts(submit).contains("选择优惠券|")
				&& texts(submit).contains("应付：￥99.00"));
		submit.findViewById(R.id.btn_submit_order).performClick();
		// Without the PaidPayTask shadow the payment ends cancelled, yet the order was already
		// saved before paying.
		waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));

		JsonObject order = server.list("orders").get(0).getAsJsonObject().getAsJsonObject("order");
		// The order keeps status 3, paymentType 1 and an empty trade number, and no detail page
		// opens.
		assertEquals("3 1 ", order.get("orderStatus") + " " + order.get("paymentType") + " " + order.get("paymentTradeNo").getAsString());
		assertNull(fragment(cup.getSupportFragmentManager(), OrderDetialFragment.class));
	}

	@Test
	@Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay")
	public void paidResultMarksTheOrderPaid() throws Exception {
		login();
		FragmentActivity phones = product("蓝牙耳机");
		phones.findViewById(R.id.btn_product_buy).performClick();
		View submit = chooseAddress(phones, SubmitOrderFragment.class, 0);
		// This product has 0.00 freight, so 199.00 is due.
		assertTrue(texts(submit), texts(submit).contains("运费：￥0.00|订单金额：￥199.00|应付：￥199.00"));
		submit.findViewById(R.id.btn_submit_order).performClick();
		View detail = page(phones, OrderDetialFragment.class);
		waitFor(() -> texts(detail).contains("付款方式:支付宝支付"));
		JsonObject order = server.list("orders").get(0).getAsJsonObject().getAsJsonObject("order");
		// The shadow's answer leads the app to set status 4 on the server and fill in a trade
		// number.
		assertEquals(4, order.get("orderStatus").getAsInt());
		assertTrue(order.get("paymentTradeNo").getAsString().length() > 0);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myOrdersShowEachStatusTabAndRefresh() throws Exception {
		// Four orders with statuses 0, 3, -1 and 9; the counts asserted below put 0 and 3 on page
		// 0, -1 on page 1 and 9 on page 2.
		order(0, "", 0);
		order(1, "", 3);
		order(0, "", -1);
		order(0, "", 9);
		View orders = orders();
		assertEquals("2 1 1", count(orders, 0) + " " + count(orders, 1) + " " + count(orders, 2));
		tap(orders, "已取消");
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.base_tab_viewpager)).getCurrentItem());
		assertTrue(texts(orders), texts(orders).contains("订单状态:被买家取消"));

		// An order saved after the list has loaded appears on page 0 only after a pull-down
		// refresh.
		order(0, "", 0);
		ListView first = list(orders, 0);
		pull(first);
		waitFor(() -> count(orders, 0) == 3);
	}

	@Test
	public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
		coupon();
		// Two shirts at 62 make 124; adding 12 freight and taking off the 5.00 coupon gives the
		// 131.00 total asserted below.
		order(0, "C903", 0);
		View orders = orders();
		list(orders, 0).performItemClick(null, 1, 1);
		View detail = page(main, OrderDetialFragment.class);
		waitFor(() -> texts(detail).contains("订单编号"));
		assertTrue(texts(detail), texts(detail).contains("订单状态:待确认|"));
		assertTrue(texts(detail), texts(detail).contains("商品数量:2\n运费金额:12.00\n订单总额:131.00\n抵扣金额:5.00\n抵扣名称:新人5元券\n付款方式:货到付款"));
		assertTrue(texts(detail), texts(detail).contains("纯棉T恤|颜色:红色\n尺码:L\n"));
		assertTrue(texts(detail), texts(detail).contains("小明,北京市 东城区 王府井大街1号\n联系电话:13900000001,邮编:100006"));
		// Confirming cancel closes the detail, sets status -1 on the server, and moves the order
		// from page 0 to page 1 of the list.
		detail.findViewById(R.id.cancel_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> fragment(main.getSupportFragmentManager(), OrderDetialFragment.class) == null);
		JsonObject order = server.list("orders").get(0).getAsJsonObject();
		assertEquals(-1, order.getAsJsonObject("order").get("orderStatus").getAsInt());
		View back = page(main, OrderListTabPageFragment.class);
		waitFor(() -> count(back, 0) == 0 && count(back, 1) == 1);
	}

	@Test
	public void cancelIsOfferedOnlyWhileOpenAndARefusalIsShown() throws Exception {
		// Order 0 is finished (status 9, page 2), order 1 is open (status 0, page 0).
		order(0, "", 9);
		order(0, "", 0);
		View orders = orders();
		list(orders, 2).performItemClick(null, 1, 1);
		View done = page(main, OrderDetialFragment.class);
		waitFor(() -> texts(done).contains("订单状态:已完成|"));
		// A finished order offers neither cancel nor online pay.
		assertTrue(texts(done), !texts(done).contains("取消订单") && !texts(done).contains("在线支付"));
		done.findViewById(R.id.show_left).performClick();
		list(page(main, OrderListTabPageFragment.class), 0).performItemClick(null, 1, 1);
		View open = page(main, OrderDetialFragment.class);
		waitFor(() -> texts(open).contains("订单状态:待确认|"));
		// The server changes the open order's status after its detail has loaded, so the app still
		// offers cancel and the server's refusal is what gets tested.
		server.list("orders").get(1).getAsJsonObject().getAsJsonObject("order").addProperty("orderStatus", 1);
		open.findViewById(R.id.cancel_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the same detail view stays shown.
		assertEquals(open, fragment(main.getSupportFragmentManager(), OrderDetialFragment.class).getView());
	}

	@Test
	@Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay")
	public void orderDetailPaysAWaitingOrder() throws Exception {
		// An online order at status 3 shows 等待支付; paying through the shadow moves it to status 4,
		// shown as 支付完成.
		order(1, "", 3);
		View orders = orders();
		list(orders, 0).performItemClick(null, 1, 1);
		View detail = page(main, OrderDetialFragment.class);
		waitFor(() -> texts(detail).contains("订单状态:等待支付|"));
		detail.findViewById(R.id.pay_order).performClick();
		waitFor(() -> texts(detail).contains("订单状态:支付完成|"));
		assertEquals(4, server.list("orders").get(0).getAsJsonObject().getAsJsonObject("order").get("orderStatus").getAsInt());
	}

	// ---- steps ----

	private void login() throws Exception {
		// Member-centre tab, sign in, then wait for the profile page.
		main = start();
		tab(3);
		signIn();
		page(main, UserProfileInfoFragment.class);
	}

	private void signIn() {
		// Fills the first two visible EditTexts of the content frame, in depth-first order, with
		// the account and then the password.
		waitFor(() -> main.findViewById(R.id.btn_login) != null);
		List<View> fields = all(main.findViewById(R.id.content_frame), EditText.class);
		((EditText) fields.get(0)).setText("xiaoming@shop.com");
		((EditText) fields.get(1)).setText("123456");
		main.findViewById(R.id.btn_login).performClick();
	}

	/** the cart tab while logged out: login, then the cart with its lines */
	private View cart() throws Exception {
		main = start();
		tab(2);
		signIn();
		View cart = page(main, CartFragment.class);
		// Ready once the list holds as many entries as the server has cart lines.
		waitFor(() -> ((ListView) cart.findViewById(R.id.cartlistView)).getCount() == server.list("carts").size());
		return cart;
	}

	/** my orders from the member centre, once every page lists its orders */
	private View orders() throws Exception {
		login();
		tap(page(main, UserProfileInfoFragment.class), "我的订单");
		View orders = page(main, OrderListTabPageFragment.class);
		// Counts 订单编号 across every page: n occurrences split the text into n + 1 pieces, so 4
		// orders give 5 pieces and the condition compares 4.
		waitFor(() -> texts(orders).split("订单编号").length - 1 == server.list("orders").size());
		return orders;
	}

	/**
	 * Clicks the tab bar's child at the index, so it needs main to be set.
	 */
	private void tab(int index) {
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(index).performClick();
	}

	/** the shop tab, then the product's page */
	private FragmentActivity product(String name) throws Exception {
		tab(0);
		ListView shop = main.findViewById(R.id.lv_product_list);
		waitFor(() -> shop.getCount() > shop.getHeaderViewsCount() + shop.getFooterViewsCount());
		int row = shop.getHeaderViewsCount();
		// Builds each adapter row off-screen to find the name's position, because rows out of view
		// are not children of the list. The name must be in the list, since this loop has no other
		// stop.
		while (!texts(shop.getAdapter().getView(row, null, shop)).contains(name)) {
			row++;
		}
		// Scrolling there lays out the row, so that tap can find it by its text.
		shop.setSelection(row);
		waitFor(() -> texts(shop).contains(name));
		tap(shop, name);
		FragmentActivity a = next(main);
		waitFor(() -> texts(a.getWindow().getDecorView()).contains(name));
		return a;
	}

	/** picks the address at the index for the order and comes back to the submit page */
	private View chooseAddress(FragmentActivity a, Class<?> submit, int index) {
		// Expects exactly two saved addresses and picks one by position. The submit page's view is
		// fetched again after the address list closes.
		page(a, submit).findViewById(R.id.rl_receive_address_item).performClick();
		View addresses = page(a, AddressListFragment.class);
		ListView list = addresses.findViewById(R.id.lv_address_list);
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, index, index);
		waitFor(() -> fragment(a.getSupportFragmentManager(), AddressListFragment.class) == null);
		return page(a, submit);
	}

	private View chooseCoupon(FragmentActivity a, Class<?> submit, String couponNo) {
		page(a, submit).findViewById(R.id.rl_submit_order_select_coupon).performClick();
		View coupons = page(a, SelectCouponListFragment.class);
		waitFor(() -> texts(coupons).contains(couponNo));
		ListView list = coupons.findViewById(R.id.lv_coupon_select_list);
		// Clicks the first coupon row after any headers, so couponNo only gates the wait and must
		// be that first row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		waitFor(() -> fragment(a.getSupportFragmentManager(), SelectCouponListFragment.class) == null);
		return page(a, submit);
	}

	private static void row(ListView list, int position, int button) {
		// Makes a new row view from the adapter and clicks its button; this works without the row
		// being on screen as long as getView binds the click handlers.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	private static ListView list(View tabs, int page) {
		// Returns the page-th visible ListView in depth-first order; all skips hidden tab pages,
		// so the index counts only the visible lists.
		return (ListView) all(tabs, ListView.class).get(page);
	}

	private static int count(View tabs, int page) {
		ListView list = list(tabs, page);
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void pull(ListView list) {
		// Down at y 10, move to y 400, then up: a 390-pixel downward drag from near the top, as a
		// pull-to-refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	// ---- server state ----

	private void cart(int product, String property, int count) {
		JsonObject p = server.find("products", "id", product);
		JsonObject line = new JsonObject();
		// Line ids are 900 plus the product id, all for user 1.
		line.addProperty("id", 900 + product);
		line.addProperty("userId", 1);
		line.addProperty("productId", product);
		line.addProperty("name", p.get("name").getAsString());
		line.addProperty("img", p.get("listImg").getAsString());
		// Any property containing L is priced 62: cart(1, "颜色:红色;尺码:L;", 1) gets 62 instead of the
		// product's own price.
		line.addProperty("productPrice", property.contains("L") ? 62 : p.get("price").getAsDouble());
		line.addProperty("count", count);
		line.addProperty("property", property);
		server.list("carts").add(line);
	}

	/** the cart lines as productId×count */
	private String lines() {
		List<String> l = new ArrayList<>();
		// In server list order, giving for example [3×3, 5×1].
		server.list("carts").forEach(e -> l.add(e.getAsJsonObject().get("productId") + "×" + e.getAsJsonObject().get("count")));
		return l.toString();
	}

	/** a usable 5 yuan coupon C903 for xiaoming (his seeded ones are used or expired) */
	private void coupon() {
		// A deep copy, so the new row's changes leave the seeded C901 as it was.
		JsonObject c = server.find("userCoupons", "couponNo", "C901").deepCopy();
		c.addProperty("couponNo", "C903");
		c.addProperty("status", 0);
		server.list("userCoupons").add(c);
	}

	/** an order of two shirts to address 1, saved by the server, then set to the status */
	private void order(int payType, String couponNo, int status) throws Exception {
		// Two shirts at 62 with the red/L property to address 1; the pay type and coupon come from
		// the arguments.
		String param = "{\"addressId\":1,\"mark\":\"\",\"paypaltype\":" + payType + ",\"submittype\":1,\"orderDetails\":[{\"productCount\":2,"
				+ "\"productId\":1,\"productName\":\"纯棉T恤\",\"productPrice\":62,\"productType\":\"\",\"productProperty\":\"颜色:红色;尺码:L;\"}]}";
		try (InputStream in = new URL(MBoxAppcontent.getInstance().getRootURL() + "/order/save?userId=1&couponNo=" + couponNo + "&param="
				+ URLEncoder.encode(param, "UTF-8")).openStream()) {
			// The \A delimiter makes next() return the whole response body.
			JsonObject r = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
			assertTrue(r.toString(), r.get("success").getAsBoolean());
		}
		// Takes the last server order as the one just saved and sets its status directly, without
		// going through the app.
		JsonObject o = server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject().getAsJsonObject("order");
		o.addProperty("orderStatus", status);
	}

	private static String str(JsonObject o, String part, String key) {
		return o.getAsJsonObject(part).get(key).getAsString();
	}

	// ---- views ----

	/** waits for the page (a fragment, maybe nested) to have its view */
	private static View page(FragmentActivity a, Class<?> cls) {
		// Waits until the fragment exists and has created its view, then returns that view.
		waitFor(() -> fragment(a.getSupportFragmentManager(), cls) != null && fragment(a.getSupportFragmentManager(), cls).getView() != null);
		return fragment(a.getSupportFragmentManager(), cls).getView();
	}

	private static Fragment fragment(FragmentManager fm, Class<?> cls) {
		if (fm.getFragments() != null) {
			for (Fragment f : fm.getFragments()) {
				// Depth-first: a fragment of the class matches at once, otherwise its child
				// manager is searched; null entries are skipped and the first match wins.
				Fragment c = f == null ? null : cls.isInstance(f) ? f : fragment(f.getChildFragmentManager(), cls);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	private static List<View> all(View v, Class<?> cls) {
		List<View> l = new ArrayList<>();
		// A view that is not VISIBLE is skipped together with its whole subtree, so INVISIBLE and
		// GONE views are never counted.
		if (v.getVisibility() == View.VISIBLE) {
			if (cls.isInstance(v)) {
				l.add(v);
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				l.addAll(all(((ViewGroup) v).getChildAt(i), cls));
			}
		}
		return l;
	}
}
