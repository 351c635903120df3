package com.melsafen.mboxlibrary.model.integrol;

import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * Detail of one exchange record. status 0 means the record can still be cancelled.
 */
public class IntegorlOrderContentModel extends BaseModel {
	private static final long serialVersionUID = -3503115643077334188L;
	private int id;
	//兑换单号
	private String convertNum;
	//兑换时间
	private String createTime;
	//商品名称
	private String name;
	//商品图片
	private String img;
	//所用积分
	private int integral;
	//兑换状态(0可取消)
	private int status;
	//兑换状态名称
	private String statusName;
	//收货人
	private String consignee;
	//收货地址
	private String address;
	//联系电话
	private String phone;
	//邮编
	private String postCode;

	public int getId() {
		return id;
	}

	public String getConvertNum() {
		return convertNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public int getIntegral() {
		return integral;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostCode() {
		return postCode;
	}
}
