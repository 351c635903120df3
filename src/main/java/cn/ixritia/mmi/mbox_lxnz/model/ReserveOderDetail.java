/*
 * Read-only model of one booking's details, built from a JSON object by jsonToObject and then read
 * through getters. The store fields describe where the booking takes place, services holds the
 * booked items as one string, and status holds the numeric booking state.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约订单详情（/appointment/checkOneBook 的 data）。每个键都必须有，缺一个就抛 JSONException
 */
public class ReserveOderDetail {
	/**
	 * 服务名称
	 */
	private String serviceName;
	/**
	 * 预约人
	 */
	private String bookingName;
	private String phone;
	/**
	 * 预约人数
	 */
	private String bookCountStr;
	private String bookingTime;
	private String storeName;
	private String storeAddress;
	private String storePhone;
	/**
	 * 备注
	 */
	private String bookingDes;
	/**
	 * 预约的服务项，用“;”分隔
	 */
	private String services;
	/**
	 * 0 待确认，1 确定待完成，2 完成，3 管理员取消，4 用户取消
	 */
	private int status;

	/**
	 * Reads each field by its JSON key. org.json's getString turns a number or boolean value into
	 * text, and getInt accepts a numeric string such as "2" for status. A missing key ends parsing
	 * with the exception, so no partly filled object is ever returned.
	 */
	public static ReserveOderDetail jsonToObject(JSONObject jsonObject) throws JSONException {
		ReserveOderDetail detail = new ReserveOderDetail();
		detail.serviceName = jsonObject.getString("serviceName");
		detail.bookingName = jsonObject.getString("bookingName");
		detail.phone = jsonObject.getString("phone");
		detail.bookCountStr = jsonObject.getString("bookCountStr");
		detail.bookingTime = jsonObject.getString("bookingTime");
		detail.storeName = jsonObject.getString("storeName");
		detail.storeAddress = jsonObject.getString("storeAddress");
		detail.storePhone = jsonObject.getString("storePhone");
		detail.bookingDes = jsonObject.getString("bookingDes");
		detail.services = jsonObject.getString("services");
		detail.status = jsonObject.getInt("status");
		return detail;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getBookingName() {
		return bookingName;
	}

	public String getPhone() {
		return phone;
	}

	public String getBookCountStr() {
		return bookCountStr;
	}

	public String getBookingTime() {
		return bookingTime;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public String getBookingDes() {
		return bookingDes;
	}

	public String getServices() {
		return services;
	}

	public int getStatus() {
		return status;
	}
}
