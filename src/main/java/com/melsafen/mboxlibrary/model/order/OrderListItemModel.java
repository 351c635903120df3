package com.melsafen.mboxlibrary.model.order;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One order of the list, stored in OrderListItemModel_Table keyed by _id and looked up by userId,
 * which arrives in the response, and statusMark, the tab set locally before saving.
 */
@Table(name = "OrderListItemModel_Table")
public class OrderListItemModel extends BaseModel {
	private static final long serialVersionUID = 4876755707037639772L;
	@Id(column="_id")
	private int _id;
	private int id;
	//下单用户id
	private int userId;
	//订单编号
	private String orderNum;
	//下单时间
	private String createTime;
	//订单金额
	private double orderPrice;
	//运费
	private double freight;
	//支付方式(0货到付款 1支付宝)
	private int paymentType;
	//订单状态
	private int orderStatus;
	//订单状态标签(本地设置)
	private int statusMark;

	public OrderListItemModel() {
	}

	public int getId() {
		return id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public double getFreight() {
		return freight;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setStatusMark(int statusMark) {
		this.statusMark = statusMark;
	}
}
