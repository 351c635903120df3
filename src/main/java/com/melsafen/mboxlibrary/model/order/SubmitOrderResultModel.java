package com.melsafen.mboxlibrary.model.order;

import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * The order the server created. status 3 means it waits for online payment of orderPrice.
 */
public class SubmitOrderResultModel extends BaseModel {
	private static final long serialVersionUID = 4590489762762485436L;
	//订单id
	private int orderId;
	//订单编号
	private String orderNum;
	//应付金额
	private double orderPrice;
	//订单状态(3待在线支付)
	private int status;

	public int getOrderId() {
		return orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public int getStatus() {
		return status;
	}
}
