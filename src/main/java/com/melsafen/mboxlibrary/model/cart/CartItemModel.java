package com.melsafen.mboxlibrary.model.cart;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One cart line, stored in CartItemModel_Table keyed by _id. id is the server's cart line id; the
 * whole list is sent back as JSON when the cart is updated.
 */
@Table(name = "CartItemModel_Table")
public class CartItemModel extends BaseModel {
	private static final long serialVersionUID = 6473303487175770224L;
	@Id(column="_id")
	private int _id;
	//购物车条目id
	private int id;
	//商品id
	private int productId;
	//商品名称
	private String name;
	//商品图片
	private String img;
	//商品单价
	private double productPrice;
	//商品数量
	private int count;
	//商品属性(属性名:属性值;)
	private String property;

	public CartItemModel() {
	}

	public int getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
}
