package com.melsafen.mboxlibrary.model.cart;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * Cart totals, stored in CartModel_Table keyed by _id. shoppingCarts is not stored; its lines are
 * kept as CartItemModel rows.
 */
@Table(name = "CartModel_Table")
public class CartModel extends BaseModel {
	private static final long serialVersionUID = 9113482784321105183L;
	@Id(column="_id")
	private int _id;
	//购物车商品列表
	private List<CartItemModel> shoppingCarts;
	//商品总件数
	private int total;
	//商品总价
	private double price;

	public CartModel() {
	}

	public List<CartItemModel> getShoppingCarts() {
		return shoppingCarts;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
