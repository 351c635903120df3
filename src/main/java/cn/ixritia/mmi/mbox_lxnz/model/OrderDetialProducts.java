/*
 * Parses one product line of an order from JSON, keeping price, property and type as strings and
 * the count as an int.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetialProducts {

	public long id;
	public String productId;
	public String productName;
	public String productPrice;
	public int productCount;
	public String productProperty;
	public String img;
	public String productType;
	public String orderId;
	/**
	 * Every key is required, so a missing one throws JSONException. id is read as a long, while
	 * orderId and productId stay strings as received.
	 */
	public static OrderDetialProducts jsonToOrderProduct(JSONObject obj) throws JSONException{
		OrderDetialProducts orderProduct = new OrderDetialProducts();
		orderProduct.id = obj.getLong("id");
		orderProduct.productName = obj.getString("productName");
		orderProduct.productPrice = obj.getString("productPrice");
		orderProduct.productCount = obj.getInt("productCount");
		orderProduct.productProperty = obj.getString("productProperty");
		orderProduct.productType = obj.getString("productType");
		orderProduct.orderId = obj.getString("orderId");
		orderProduct.productId = obj.getString("productId");
		orderProduct.img = obj.getString("img");
		
		return orderProduct;
	}
}
