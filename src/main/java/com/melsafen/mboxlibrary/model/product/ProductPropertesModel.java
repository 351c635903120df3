package com.melsafen.mboxlibrary.model.product;

import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * The price of one attribute combination; key holds the chosen value ids, e.g. "12,34".
 */
public class ProductPropertesModel extends BaseModel {
	private static final long serialVersionUID = -980748707321107971L;
	//属性值id组合
	private String key;
	//组合价格
	private double price;
	//所属商品id(本地设置)
	private int productId;

	public String getKey() {
		return key;
	}

	public double getPrice() {
		return price;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}
}
