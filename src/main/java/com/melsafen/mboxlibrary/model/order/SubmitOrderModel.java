/*
 * Carries the values of an order submission as plain fields: an int address id, a mark string, int
 * paypaltype and submittype codes, and a list of SubmitOrderDetailModel entries. The success
 * string is inherited from BaseModel.
 */
package com.melsafen.mboxlibrary.model.order;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

public class SubmitOrderModel extends BaseModel{
	private static final long serialVersionUID = 709947844396117577L;
	private int addressId;
	private String mark;
	private int paypaltype;
	private int submittype;
	/**
	 * Package-private, so classes in this package can reach it without going through
	 * setOrderDetails.
	 */
	List<SubmitOrderDetailModel> orderDetails;
	
	public int getAddressId() {
		return addressId;
	}
	
	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}
	
	public String getMark() {
		return mark;
	}
	
	public void setMark(String mark) {
		this.mark = mark;
	}
	
	public int getPaypaltype() {
		return paypaltype;
	}
	
	public void setPaypaltype(int paypaltype) {
		this.paypaltype = paypaltype;
	}
	
	public int getSubmittype() {
		return submittype;
	}
	
	public void setSubmittype(int submittype) {
		this.submittype = submittype;
	}

	public List<SubmitOrderDetailModel> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(List<SubmitOrderDetailModel> orderDetails) {
		this.orderDetails = orderDetails;
	}
}
