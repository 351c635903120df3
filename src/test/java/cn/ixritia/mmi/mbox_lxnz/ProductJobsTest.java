/*
 * Drives the shop's product screens through Robolectric: the product grid with pull refresh and
 * load more, a list-style shop tab, keyboard search, the category popup, price sorting, the detail
 * page with its image browser, attribute choice into cart or order, and an unknown product. Tests
 * seed products in ShopTestCase's fake server and open the shop with shop(). They read rows
 * through rows(), which renders every entry of the wrapped adapter, so rows outside the screen are
 * checked too. Popups are reached as the application shadow's latest popup window, and the main
 * field set by shop() or start() is read by tab, visibleList and next.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.click;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.login;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.open;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_lxnz.pageview.adapter.product.ProductListAdapter;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.product.ProductInfoFragmentNew;

import com.google.gson.JsonObject;
import com.melsafen.mboxlibrary.MBoxAppcontent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProductJobsTest extends ShopTestCase {
	/**
	 * Set by shop() or start(); tab, visibleList and the next(main) calls need it.
	 */
	private Activity main;

	@Test
	public void productListShowsTheShopsGridRefreshesLoadsMoreAndOpensTheDetail() throws Exception {
		// Eight extra cups; the first load fills 5 adapter entries, and loading more ends with 杯子6
		// and 杯子7.
		cups(8);
		ListView list = shop();
		assertTrue(texts(list).contains("小镇商城|搜索|分类|价格|"));
		// The refresh header starts collapsed at height 0.
		assertEquals(0, list.findViewById(R.id.xlistview_header_content).getHeight());
		assertTrue(rows(list).startsWith("纯棉T恤|￥59.0|￥79|修身牛仔裤|￥129.0|保温杯|"));
		assertEquals(5, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		server.find("products", "id", 1).addProperty("name", "新T恤");
		// A 50-pixel drag does not refresh, so the renamed product is still unseen; the 250-pixel
		// drag through 150 to 300 reloads and shows 新T恤.
		drag(list, 50, 100);
		waitFor(() -> true);
		assertTrue(rows(list).startsWith("纯棉T恤|"));
		drag(list, 50, 150, 300);
		waitFor(() -> rows(list).startsWith("新T恤|"));

		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(list).endsWith("杯子6|￥16.0|￥120|杯子7|￥17.0|￥120|"));
		// After the last page the footer is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		tap(list, "修身牛仔裤");
		Activity detail = next(main);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("弹力牛仔，四季可穿。"));
	}

	@Test
	public void aListStyleShopShowsSingleRowsAndTheNextStartShowsTheStoredRowsFirst() throws Exception {
		shop();
		tab(9);
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("真丝围巾"));
		ListView list = visibleList();
		// Single rows come from ProductListAdapter inside the header wrapper.
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof ProductListAdapter);
		assertEquals("真丝围巾|￥268.0|￥328|紫砂茶具|￥399.0|", rows(list));
		assertFalse(texts(list).contains("精品馆"));

		server.find("products", "name", "真丝围巾").addProperty("name", "桑蚕丝围巾");
		main = start();
		tab(9);
		// Runs only the main looper's queued work, so the rows asserted next are the stored ones
		// from the previous start; the renamed product arrives after that.
		shadowOf(Looper.getMainLooper()).idle();
		ListView stored = visibleList();
		assertEquals("真丝围巾|￥268.0|￥328|紫砂茶具|￥399.0|", rows(stored));
		waitFor(() -> rows(stored).startsWith("桑蚕丝围巾|"));
	}

	@Test
	public void keyboardSearchOpensTheResultsWithTheirCountMorePagesAndPriceSort() throws Exception {
		// Adds 杯子0 to 杯子10 priced 10 to 20, with ids 100 to 110.
		cups(11);
		ListView list = shop();
		list.findViewById(R.id.search_tx).performClick();
		EditText box = popup().getContentView().findViewById(R.id.et_product_search);
		// Searching with an empty box starts no activity.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(main).peekNextStartedActivity());
		box.setText("杯");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

		Activity results = next(main);
		TextView count = results.findViewById(R.id.tv_product_search_result_count);
		ListView found = results.findViewById(R.id.lv_product_search_list);
		// The first page counts 10 of the 12 matches (保温杯 plus 11 cups); loading more reaches 12,
		// and after sorting by price the count is 10 again.
		assertEquals("共找到10件商品", count.getText().toString());
		assertTrue(rows(found).startsWith("保温杯|￥89.0|￥120|杯子0|￥10.0|￥120|"));
		found.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> count.getText().toString().equals("共找到12件商品"));
		results.findViewById(R.id.tv_price_sort).performClick();
		waitFor(() -> count.getText().toString().equals("共找到10件商品"));
		assertTrue(rows(found).startsWith("保温杯|￥89.0|￥120|杯子10|￥20.0|￥120|杯子9|"));
		waitFor(() -> find(found, "杯子10") != null);
		tap(found, "杯子10");
		// 杯子10 is product 100 + 10 = 110.
		assertEquals(110, shadowOf(results).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void categoryWindowFiltersTheListByAChildOrAChildlessGroup() throws Exception {
		ListView list = shop();
		ExpandableListView types = categories(list);
		// Three collapsed groups; expanding the first adds its two children, giving 5 entries.
		assertEquals(3, types.getCount());
		types.performItemClick(types.getChildAt(0), 0, 0);
		assertTrue(popup().isShowing());
		waitFor(() -> types.getChildCount() == 5);
		assertEquals("服装|上衣|裤装|生活|数码|", texts(types));
		// Position 2 is the child 裤装; picking it filters the list and closes the popup.
		types.performItemClick(types.getChildAt(2), 2, 0);
		waitFor(() -> rows(list).equals("修身牛仔裤|￥129.0|"));
		assertFalse(popup().isShowing());

		ExpandableListView again = categories(list);
		// In the new popup position 1 picks a whole group, and the list shows 保温杯 and 帆布包.
		again.performItemClick(again.getChildAt(1), 1, 0);
		waitFor(() -> rows(list).equals("保温杯|￥89.0|￥120|帆布包|￥35.5|￥45|"));
	}

	@Test
	public void priceSortTogglesDownUpAndOff() throws Exception {
		ListView list = shop();
		TextView price = list.findViewById(R.id.price_tx);
		// Three taps cycle descending, ascending, then back to the default order, with the icon
		// resource asserted at both ends.
		price.performClick();
		waitFor(() -> rows(list).startsWith("蓝牙耳机|￥199.0|修身牛仔裤|￥129.0|保温杯|"));
		assertEquals(R.drawable.taobao_price_down, shadowOf(price.getCompoundDrawables()[0]).getCreatedFromResId());
		price.performClick();
		waitFor(() -> rows(list).startsWith("帆布包|￥35.5|￥45|纯棉T恤|"));
		price.performClick();
		waitFor(() -> rows(list).startsWith("纯棉T恤|￥59.0|￥79|修身牛仔裤|"));
		assertEquals(R.drawable.taobao_search_price, shadowOf(price.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void detailShowsImagesPriceAndHtmlOpensAnImageFullScreenAndAsksForLogin() throws Exception {
		Activity detail = detail("纯棉T恤");
		ViewPager images = detail.findViewById(R.id.pager_product_info_images);
		waitFor(() -> images.getChildCount() == 2);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("纯棉T恤|￥59.00|选择商品属性|100%纯棉，舒适透气。"));

		images.getChildAt(1).performClick();
		PopupWindow browse = popup();
		ViewPager big = browse.getContentView().findViewById(R.id.pager_image_info_browse);
		// The browser opens at the tapped image, index 1.
		assertEquals(1, big.getCurrentItem());
		waitFor(() -> big.getChildCount() == 2 && ((ImageView) big.getChildAt(1)).getDrawable() != null);
		View photo = big.getChildAt(1);
		// A down and an up at the same point 50 ms apart act as a tap and close the browser.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 235, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 160, 235, 0));
		assertFalse(browse.isShowing());

		// Buying while logged out replaces the detail with the login form.
		detail.findViewById(R.id.btn_product_buy).performClick();
		waitFor(() -> detail.findViewById(R.id.btn_login) != null);
		assertNull(detail.findViewById(R.id.btn_product_buy));
	}

	@Test
	public void attributesTakeOneValueAGroupAndTheKeysPriceThenGoToTheCartOrTheOrder() throws Exception {
		Activity detail = detail("纯棉T恤");
		waitFor(() -> detail.findViewById(R.id.btn_product_attr).getVisibility() == View.VISIBLE);
		// While logged out, the attribute button leads to the login form first.
		detail.findViewById(R.id.btn_product_attr).performClick();
		signIn(detail);
		waitFor(() -> detail.findViewById(R.id.btn_product_attr) != null);
		detail.findViewById(R.id.btn_product_attr).performClick();
		waitFor(() -> detail.findViewById(R.id.join_cart) != null);
		View page = detail.getWindow().getDecorView();
		// The sheet starts with the first value of each group, 红色 and M, at 59.0.
		assertTrue(texts(page).contains("颜色 : 红色\n尺码 : M\n|商品价格 : ￥59.0|"));
		tap(page, "蓝色");
		tap(page, "L");
		assertTrue(texts(page).contains("颜色 : 蓝色\n尺码 : L\n|商品价格 : ￥62.0|"));
		detail.findViewById(R.id.join_cart).performClick();
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject line = server.list("carts").get(0).getAsJsonObject();
		// The saved cart line keeps the chosen property string and the pick's 62.0 price.
		assertEquals("颜色:蓝色;尺码:L; 62.0", line.get("property").getAsString() + " " + line.get("productPrice").getAsString());

		waitFor(() -> detail.findViewById(R.id.btn_product_buy) != null);
		detail.findViewById(R.id.btn_product_buy).performClick();
		waitFor(() -> detail.findViewById(R.id.buy_now) != null);
		// In buy mode the add-to-cart button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.join_cart).getVisibility());
		// The fresh sheet starts at 红色/M again; tapping the chosen M leaves the size unset, so
		// buying is refused until L is picked.
		tap(page, "M");
		detail.findViewById(R.id.buy_now).performClick();
		assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
		tap(page, "L");
		detail.findViewById(R.id.buy_now).performClick();
		// Buying goes to the order page inside the same activity, where 62.0 plus 10.00 freight
		// makes 72.00 due.
		waitFor(() -> texts(page).contains("提交订单"));
		assertTrue(texts(page).contains("纯棉T恤|数量：1|"));
		assertTrue(texts(page).contains("|颜色:红色|尺码:L|"));
		// the order is at the chosen combination's price
		assertTrue(texts(page), texts(page).contains("单价：￥62.0|") && texts(page).contains("应付：￥72.00|"));
	}

	@Test
	public void anUnknownProductsCartAndBuyButtonsDoNothingForALoggedInUser() throws Exception {
		// Points the tab at product 99, which the server does not have.
		server.find("tabs", "name", "今日特价").addProperty("refId", 99);
		FragmentActivity main = start();
		login(main, "13800138000", "654321");
		AccountJobsTest.tab(main, "今日特价");
		ProductInfoFragmentNew product = open(main, ProductInfoFragmentNew.class);
		waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		click(main, R.id.btn_product_add_to_cart);
		click(main, R.id.btn_product_buy);
		// buying asks for the pay types, then the freight, whose answer is the last
		waitFor(() -> MBoxAppcontent.getInstance().getFreightNewModel() != null);
		// Neither button leaves the product page, and no cart line is saved for user 2.
		assertEquals(product, page(main));
		assertNull(server.find("carts", "userId", 2));
	}

	/** adds products named 杯子0… to the first shop, each a copy of 保温杯 priced 10, 11, … */
	/** the shop-info answer (1006) goes on as a success when the server refuses it */
	@Test
	public void aShopTheServerDoesNotKnowShowsNoErrorAndStillAsksForTheList() throws Exception {
		// Removes the shop record with moduleId 10; the test passes if products for module 10
		// still arrive and no toast appears.
		server.list("shops").remove(server.find("shops", "moduleId", 10));
		main = start();
		waitFor(() -> !MBoxAppcontent.getInstance().getProductModels(10, 10).isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private void cups(int n) {
		for (int i = 0; i < n; i++) {
			// Each copy of product 3 keeps its other fields; only the id 100 + i, the name and the
			// price 10 + i change.
			JsonObject p = server.find("products", "id", 3).deepCopy();
			p.addProperty("id", 100 + i);
			p.addProperty("name", "杯子" + i);
			p.addProperty("price", 10 + i);
			server.list("products").add(p);
		}
	}

	/** the first tab, the shop, once its first rows show */
	private ListView shop() throws Exception {
		main = start();
		ListView list = main.findViewById(R.id.lv_product_list);
		// Ready once the adapter is set and renders at least one row.
		waitFor(() -> list.getAdapter() != null && rows(list).length() > 0);
		return list;
	}

	private Activity detail(String name) throws Exception {
		tap(shop(), name);
		return next(main);
	}

	private void tab(int index) {
		((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(index).performClick();
	}

	private ListView visibleList() {
		ViewGroup tabs = main.findViewById(R.id.t2_fragment_content);
		// At least one child of the container must be visible, since the loop has no other exit.
		for (int i = 0;; i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return tabs.getChildAt(i).findViewById(R.id.lv_product_list);
			}
		}
	}

	private ExpandableListView categories(ListView list) {
		// Keeps the latest popup from before the click, so the wait can tell the new category
		// window from an older one and waits until its list has rows.
		PopupWindow before = popup();
		list.findViewById(R.id.all_tx).performClick();
		waitFor(() -> popup() != before && popup().getContentView().<ViewGroup>findViewById(R.id.elv_category_items).getChildCount() > 0);
		return popup().getContentView().findViewById(R.id.elv_category_items);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void signIn(Activity a) {
		waitFor(() -> a.findViewById(R.id.btn_login) != null);
		// This login form is a set of rows in ll_body, each holding an et_input_text.
		ViewGroup fields = a.findViewById(R.id.ll_body);
		((EditText) fields.getChildAt(0).findViewById(R.id.et_input_text)).setText("xiaoming@shop.com");
		((EditText) fields.getChildAt(1).findViewById(R.id.et_input_text)).setText("123456");
		a.findViewById(R.id.btn_login).performClick();
	}

	/** every product row the list's adapter makes, as texts */
	private static String rows(ListView list) {
		// Reads only the wrapped adapter, so header and footer views are left out.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			sb.append(texts(rows.getView(i, null, list)));
		}
		return sb.toString();
	}

	/** a finger put down at the first height, moved through the others and lifted */
	private static void drag(ListView list, int... ys) {
		// Every move carries event time 10: drag(list, 50, 150, 300) goes down at 50, moves to 50,
		// 150 and 300, then lifts at 300.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int y : ys) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

}
