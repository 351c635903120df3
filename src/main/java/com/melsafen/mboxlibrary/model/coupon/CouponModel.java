package com.melsafen.mboxlibrary.model.coupon;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * Store offers and user coupons share CouponModel_Table, keyed by _id. Store rows are told apart
 * by storeId, user rows by userId and statusMark, all set locally before saving.
 */
@Table(name = "CouponModel_Table")
public class CouponModel extends BaseModel {
	private static final long serialVersionUID = 1265080571729939665L;
	@Id(column="_id")
	private int _id;
	private int id;
	//优惠券名称
	private String name;
	//优惠券编号
	private String couponNo;
	//优惠券图片
	private String img;
	//优惠券说明
	private String remark;
	//剩余数量
	private int count;
	//优惠金额
	private double money;
	//开始时间(毫秒)
	private String startTime;
	//结束时间(毫秒)
	private String endTime;
	//所属商家id(本地设置)
	private int storeId;
	//所属用户id(本地设置)
	private int userId;
	//优惠券状态(本地设置)
	private int statusMark;

	public CouponModel() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public String getImg() {
		return img;
	}

	public String getRemark() {
		return remark;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getMoney() {
		return money;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setStatusMark(int statusMark) {
		this.statusMark = statusMark;
	}
}
