package com.melsafen.mboxlibrary.model.coupon;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * result holds the coupons of one page and stays null until set.
 */
public class CouponListModel extends BaseModel {
	private static final long serialVersionUID = -425220574977520526L;
	private List<CouponModel> result;

	public List<CouponModel> getResult() {
		return result;
	}
}
