/*
 * Robolectric tests drive the address screens end to end against the test server's "addresses"
 * rows: the list, adding through the province and region pickers, editing, and deleting. Each test
 * logs in through the AccountJobsTest helpers and taps the member-centre address entry. It then
 * checks both what the screens show and what the server rows hold afterwards. The two private
 * helpers return a list only once it holds the expected number of rows, so assertions run after
 * each asynchronous load.
 */
package cn.ixritia.mmi.mbox_lxnz;

import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.click;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.fields;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.login;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.open;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.page;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.shown;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.toast;
import static cn.ixritia.mmi.mbox_lxnz.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressAddFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressEditFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.AddressListFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.ChooseProvinceFragment;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.center.address.ChooseRegionFragment;

import com.google.gson.JsonObject;
import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.melsafen.mboxlibrary.model.address.AddressModel;

import org.junit.Test;

public class AddressJobsTest extends ShopTestCase {

	@Test
	public void theFirstAddressIsAddedThroughTheAreaPickerAsTheDefault() throws Exception {
		// Removes user 2's address so the logged-in user starts with an empty list, which is what
		// brings up the add hint and makes the first save the default.
		server.list("addresses").remove(server.find("addresses", "userId", 2));
		FragmentActivity main = start();
		login(main, "13800138000", "654321");
		tap(page(main).getView(), "收货地址");
		open(main, AddressListFragment.class);
		// The hint popup appears asynchronously after the empty list loads, so the test waits for
		// it before reading its text.
		waitFor(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
		PopupWindow hint = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(hint.isShowing());
		assertEquals("点这里添加收货地址|", texts(hint.getContentView()));
		click(main, R.id.show_right);
		open(main, AddressAddFragment.class);
		CheckBox isDefault = page(main).getView().findViewById(R.id.cb_set_default);
		// Unticking the default box on a first address is refused with a toast and the box stays
		// ticked, because at least one address must be default.
		isDefault.performClick();
		toast("至少要有一个默认地址");
		assertTrue(isDefault.isChecked());
		// Values follow the form's field order (contact, area, phone, street); the area is filled
		// only through the picker, so it gets null here.
		type(main, "", null, "1380013800", "西湖路3号");
		click(main, R.id.show_right);
		toast("输入不能为空");
		type(main, "小红");
		click(main, R.id.show_right);
		// The contact is now filled, but the area is still empty, so the same empty-input toast
		// appears.
		toast("输入不能为空");
		// The field at index 1 is the area field; tapping it opens the province picker.
		fields(main).get(1).performClick();
		// The province list must hold 3 entries and the region list 2; position 1 in each gives
		// the area shown below.
		areas(open(main, ChooseProvinceFragment.class), 3).performItemClick(null, 1, 1);
		areas(open(main, ChooseRegionFragment.class), 2).performItemClick(null, 1, 1);
		open(main, AddressAddFragment.class);
		assertTrue(shown(main).contains("|小红|广东省 深圳市|1380013800|西湖路3号|"));
		click(main, R.id.show_right);
		// The ten-digit phone passes the empty check but fails the phone-number format check; the
		// next step supplies eleven digits.
		toast("请输入正确的手机号码");
		type(main, null, null, "13800138000");
		click(main, R.id.show_right);
		toast("地址已保存");
		assertEquals(1, addresses(open(main, AddressListFragment.class), 1).getCount());
		JsonObject saved = server.find("addresses", "userId", 2);
		// isDefault is 1 because the first address was forced to stay default.
		assertEquals("[小红, 广东省 深圳市, 13800138000, 西湖路3号, 1]", "[" + saved.get("contact").getAsString() + ", " + saved.get("area").getAsString()
				+ ", " + saved.get("phone").getAsString() + ", " + saved.get("address").getAsString() + ", " + saved.get("isDefault") + "]");
		click(main, R.id.show_right);
		open(main, AddressAddFragment.class);
		CheckBox second = page(main).getView().findViewById(R.id.cb_set_default);
		// Two clicks return the box to its starting state, so the second address is saved as
		// non-default and the first keeps its flag.
		second.performClick();
		second.performClick();
		type(main, "小蓝", null, "13800138001", "西湖路5号");
		fields(main).get(1).performClick();
		areas(open(main, ChooseProvinceFragment.class), 3).performItemClick(null, 1, 1);
		areas(open(main, ChooseRegionFragment.class), 2).performItemClick(null, 1, 1);
		open(main, AddressAddFragment.class);
		click(main, R.id.show_right);
		toast("地址已保存");
		assertEquals(0, server.find("addresses", "contact", "小蓝").get("isDefault").getAsInt());
		assertEquals(1, saved.get("isDefault").getAsInt());
	}

	@Test
	public void aRowIsEditedIntoTheDefaultAndDeletingItHandsTheDefaultOn() throws Exception {
		FragmentActivity main = start();
		login(main, "xiaoming@shop.com", "123456");
		tap(page(main).getView(), "收货地址");
		ListView list = addresses(open(main, AddressListFragment.class), 2);
		// The default row is listed first.
		assertEquals("王府井大街1号", ((AddressModel) list.getItemAtPosition(0)).getAddress());
		// Position 1 is the non-default row; tapping it opens its edit page, which still offers
		// the default option.
		list.performItemClick(null, 1, 1);
		open(main, AddressEditFragment.class);
		assertTrue(shown(main).contains("|小明|广东省 广州市|13900000001|天河路2号|设为默认地址|"));
		type(main, null, null, null, "天河路8号");
		page(main).getView().findViewById(R.id.cb_set_default).performClick();
		click(main, R.id.show_right);
		toast("地址已保存");
		ListView edited = addresses(open(main, AddressListFragment.class), 2);
		// After the save the list reloads asynchronously until the newly default row (id 2) moves
		// to the top.
		waitFor(() -> ((AddressModel) edited.getItemAtPosition(0)).getId() == 2);
		assertEquals("天河路8号", server.find("addresses", "id", 2).get("address").getAsString());
		assertEquals(0, server.find("addresses", "id", 1).get("isDefault").getAsInt());
		// The app-wide order address follows the new default.
		assertEquals(2, MBoxAppcontent.getInstance().getOrderAddressModel().getId());
		edited.performItemClick(null, 0, 0);
		open(main, AddressEditFragment.class);
		// The default row's edit page hides the default option.
		assertFalse(shown(main).contains("设为默认地址"));
		click(main, R.id.btn_address_delete);
		toast("地址已删除");
		ListView left = addresses(open(main, AddressListFragment.class), 1);
		assertEquals(1, ((AddressModel) left.getItemAtPosition(0)).getId());
		assertEquals(1, server.find("addresses", "id", 1).get("isDefault").getAsInt());
		// Deleting the default row hands the default flag to the only remaining row.
		assertEquals(null, server.find("addresses", "id", 2));
	}

	private static ListView areas(ChooseProvinceFragment page, int count) {
		// The picker's area container wraps the actual ListView as its first child.
		ListView list = (ListView) ((ViewGroup) page.getView().findViewById(R.id.lv_area_list)).getChildAt(0);
		waitFor(() -> list.getCount() == count);
		return list;
	}

	private static ListView addresses(AddressListFragment page, int count) {
		ListView list = page.getView().findViewById(R.id.lv_address_list);
		waitFor(() -> list.getCount() == count);
		return list;
	}
}
