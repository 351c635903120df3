/*
 * Built field by field through setters only. An unset number stays 0 and an unset string stays
 * null, which Gson leaves out of the JSON by default.
 */
package com.melsafen.mboxlibrary.model.order;

import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One order line of the submission, written out by Gson inside SubmitOrderModel.orderDetails.
 */
public class SubmitOrderDetailModel extends BaseModel {
	private static final long serialVersionUID = -5237794628342849574L;
	//商品id
	private int productId;
	//商品名称
	private String productName;
	//商品单价
	private double productPrice;
	//商品数量
	private int productCount;
	//商品类型
	private String productType;
	//商品属性
	private String productProperty;

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Unit price only, with no line total kept here; a price of 12.5 with count 2 would total 25.0
	 * if computed.
	 */
	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setProductProperty(String productProperty) {
		this.productProperty = productProperty;
	}
}
