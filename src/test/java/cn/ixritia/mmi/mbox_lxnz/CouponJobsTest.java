/*
 * Drives the coupon screens end to end against the test server and checks both the rendered texts
 * and the server's stored records. One test seeds eleven unused coupons for user 1 and checks
 * paging across the status tabs of the personal coupon list. Another receives a coupon after a
 * login detour and finds it offered on the order page. A third opens coupons from a list tab and a
 * store tab. The navigation helpers come from MemberCardJobsTest by static import.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static cn.ixritia.mmi.mbox_lxnz.MemberCardJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponJobsTest extends ShopTestCase {

	@Test
	public void myCouponsAreListedByStatusAndOpenWithoutReceiving() throws Exception {
		// Eleven copies of coupon 3 for user 1, numbered C800 to C810 (800 + i for i from 0 to
		// 10), all with status 0 so they land in the first tab.
		for (int i = 0; i < 11; i++) {
			JsonObject c = server.find("coupons", "id", 3).deepCopy();
			c.addProperty("userId", 1);
			c.addProperty("couponNo", "C" + (800 + i));
			c.addProperty("status", 0);
			c.addProperty("endTime", 1924948800000L);
			server.list("userCoupons").add(c);
		}
		Activity main = login(this, "xiaoming@shop.com", "123456");
		tap(top(main), "我的优惠券");
		// C902 is not among the copies added above, so tab 2's row comes from the server's own
		// data. Ten rows on tab 0 means the first page stops at ten, and the eleventh copy needs
		// the load-more footer.
		waitFor(() -> texts(page(main, 2)).contains("名称：分店20元券|券号：C902|有效期至：2020-12-31|")
				&& rows(MemberCardJobsTest.find(page(main, 0), ListView.class, 0)) == 10 && rows(MemberCardJobsTest.find(page(main, 1), ListView.class, 0)) == 1);
		ListView unused = MemberCardJobsTest.find(page(main, 0), ListView.class, 0);
		unused.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(unused) == 11);
		// Opened from the user's own list, the detail page hides the remaining count and the
		// receive button.
		open(main, MemberCardJobsTest.find(page(main, 1), ListView.class, 0), 0);
		waitFor(() -> texts(top(main)).startsWith("优惠券详情|名称：新人5元券|有效期：2024-01-01 至 2030-12-31|面值：￥5.0|使用说明|新用户专享。"));
		assertFalse(texts(top(main)).contains("剩余"));
		assertEquals(View.GONE, top(main).findViewById(R.id.btn_coupon_detail_receive).getVisibility());
	}

	@Test
	public void aCouponIsReceivedAfterLoggingInAndOfferedWhenOrdering() throws Exception {
		Activity main = start();
		// Tab 18 on the main screen opens coupon 1's detail directly, without a login.
		tab(main, 18);
		waitFor(() -> texts(top(main)).startsWith("优惠券详情|名称：满100减10元|有效期：2024-01-01 至 2030-12-31|面值：￥10.0|剩余：50张|使用说明|全场通用，每人限领一张。"));
		top(main).findViewById(R.id.btn_coupon_detail_receive).performClick();
		// Receiving while logged out detours to the login page, and logging in there returns to
		// the same detail page.
		waitFor(() -> texts(top(main)).startsWith("登录|"));
		loginHere(main, "xiaoming@shop.com", "123456");
		waitFor(() -> texts(top(main)).startsWith("优惠券详情|"));
		top(main).findViewById(R.id.btn_coupon_detail_receive).performClick();
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(top(main)).contains("剩余：49张"));
		// A second click must be refused and must leave the count at 49, which is checked on the
		// server record below.
		top(main).findViewById(R.id.btn_coupon_detail_receive).performClick();
		waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(49, server.find("coupons", "id", 1).get("count").getAsInt());
		JsonObject mine = server.find("userCoupons", "id", 1);
		assertEquals(1, mine.get("userId").getAsInt());
		assertEquals(0, mine.get("status").getAsInt());
		tab(main, 14);
		waitFor(() -> texts(top(main)).contains("保温杯"));
		top(main).findViewById(R.id.btn_product_buy).performClick();
		waitFor(() -> texts(top(main)).startsWith("提交订单|"));
		// The coupon picker on the order page lists exactly the one coupon just received.
		top(main).findViewById(R.id.rl_submit_order_select_coupon).performClick();
		waitFor(() -> texts(top(main)).contains("满100减10元"));
		assertEquals(1, rows(MemberCardJobsTest.find(top(main), ListView.class, 0)));
	}

	@Test
	public void aCompositeItemOrAStoreOpensItsCouponToReceive() throws Exception {
		Activity main = start();
		tab(main, 1);
		// The list on tab 1 fills in asynchronously, so the test waits until it exists and has at
		// least four items before opening row 3.
		waitFor(() -> MemberCardJobsTest.find(top(main), ListView.class, 0) != null && MemberCardJobsTest.find(top(main), ListView.class, 0).getCount() > 3);
		open(main, MemberCardJobsTest.find(top(main), ListView.class, 0), 3);
		// This coupon opens in a new activity rather than as a page in main's content_frame.
		Activity coupon = next(main);
		waitFor(() -> texts(coupon.findViewById(R.id.content_frame)).contains("名称：满100减10元|"));
		assertEquals(View.VISIBLE, coupon.findViewById(R.id.btn_coupon_detail_receive).getVisibility());
		tab(main, 15);
		waitFor(() -> MemberCardJobsTest.find(top(main), ListView.class, 0) != null && rows(MemberCardJobsTest.find(top(main), ListView.class, 0)) == 2);
		open(main, MemberCardJobsTest.find(top(main), ListView.class, 0), 1);
		waitFor(() -> texts(top(main)).startsWith("优惠券详情|名称：新人5元券|"));
		assertTrue(texts(top(main)).contains("剩余：2张"));
	}

	/**
	 * Clicks the index-th child of the main screen's tab bar, counting from 0.
	 */
	private static void tab(Activity main, int index) {
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(index).performClick();
	}
}
