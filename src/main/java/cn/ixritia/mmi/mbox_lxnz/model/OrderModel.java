/*
 * Builds an order from JSON through two parsers: jsonToListModel for list rows, and jsonToDetial,
 * which also reads coupon fields. jsonToOrderdeliverie parses delivery data into an
 * Orderdeliverie. The address and note getters read that data from forDetial, which neither order
 * parser sets. Money fields become BigDecimal values fixed at two decimal places.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import com.ixritia.mylibrary.utils.StringUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderModel {

	public int id; 
	public long siteId;
	public long userId; 
	public String orderNum;
	public int orderCount; 
	public BigDecimal orderPrice;
	public BigDecimal freight;
	public String createTime; 
	public String modifyTime; 
	public int orderStatus;
	public String expressNo; 
	public String expressName; 
	public String paymentType;
	public String paymentTradeNo;
	public int couponNoId;// #代金券id
	public double couponMoney;// 订单使用代金券金额
	public String couponName; // 表示使用代金券的名称
	
	public List<OrderDetialProducts> oderDetialProduct;
	public Orderdeliverie forDetial;


	public static OrderModel jsonToListModel(JSONObject obj ) throws JSONException{
		OrderModel model = new OrderModel();
		model.id = obj.getInt("id");
		model.userId = obj.getLong("userId");
		model.siteId = obj.getLong("siteId");
		model.orderNum	 = obj.getString("orderNum");	
		model.orderCount = obj.getInt("orderCount");
		
		// A blank price becomes "0.00", and any value is then rounded half up to two places, so
		// "12.345" gives 12.35, "12.344" gives 12.34 and "5" gives 5.00. A non-numeric string
		// makes the BigDecimal constructor throw NumberFormatException.
		String price = obj.getString("orderPrice");
		if(StringUtil.isBlank(price)){
			price = "0.00";
		}
		BigDecimal price_BigDecimal = new BigDecimal(price);
		model.orderPrice = price_BigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
		// Freight follows the same rule as the price: a blank value gives 0.00, and any other
		// value is rounded half up to two places.
		String freight_price = obj.getString("freight");
		if(StringUtil.isBlank(freight_price)){
			freight_price = "0.00";
		}
		BigDecimal freight_price_BigDecimal = new BigDecimal(freight_price);
		model.freight = freight_price_BigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
		model.createTime = obj.getString("createTime");
		model.modifyTime = obj.getString("modifyTime");
		model.orderStatus = obj.getInt("orderStatus");
		
		model.expressNo  = obj.getString("expressNo") ;
		model.expressName  = obj.getString("expressName") ;
		model.paymentType  = obj.getString("paymentType") ;
		model.paymentTradeNo  = obj.getString("paymentTradeNo");
		return model ;
	}
	
	
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null) {
			OrderModel m = (OrderModel)o;
			// Orders are equal only when their id values match; a null argument gives false.
			flag = id == m.id ? true : false;
		}
		return flag;
	}
	public  String getOrderProductName(OrderDetialProducts oderDetialProduct){
		return oderDetialProduct.productName;
	}
	
	public String getOrderProductImage(OrderDetialProducts oderDetialProduct){
		return oderDetialProduct.img;
	}
	/**
	 * Returns this order's expressName; the product argument is not read.
	 */
	public String getFreightCompanyName(OrderDetialProducts oderDetialProduct){
		return expressName;
	}
	
	public String getOrderProductInfo(OrderDetialProducts oderDetialProduct){
		// Joins the product property, a line break, the price label and the price. For example,
		// property "Red" with price "9.90" gives "Red", a new line, then the label followed by
		// 9.90.
		return oderDetialProduct.productProperty+"\n商品价格:"+oderDetialProduct.productPrice.toString();
	}
	
	/**
	 * forDetial must be set before calling this or getOrderMark, or a NullPointerException is
	 * thrown. The text joins consignee and address with a comma, then a new line holding phone and
	 * postcode.
	 */
	public  String getOrderAddress(){
		
		return forDetial.consignee +","+forDetial.address+"\n联系电话:"+forDetial.telphone+",邮编:"+forDetial.postcode;
		
	}
	
	public  String getOrderMark(){
		return forDetial.mark;
	}
	
	/**
	 * Detail parse; it also reads the coupon fields with optInt and optDouble. Missing coupon keys
	 * give 0 instead of throwing.
	 */
	public static OrderModel jsonToDetial(JSONObject obj ) throws JSONException{
		OrderModel model = new OrderModel();
		model.id = obj.getInt("id");
		model.siteId = obj.getLong("siteId");
		model.userId = obj.getLong("userId");
		model.orderNum	 = obj.getString("orderNum");
		model.couponNoId = obj.optInt("couponNoId");// #代金券id
		model.couponMoney = obj.optDouble("couponMoney", 0);// 订单使用代金券金额
		// orderCount is still required here, unlike the coupon fields before it, so a missing key
		// throws JSONException.
		model.orderCount = obj.getInt("orderCount");
		
		String price = obj.getString("orderPrice");
		if(StringUtil.isBlank(price)){
			price = "0.00";
		}
		BigDecimal Deciprice = new BigDecimal(price);
		model.orderPrice = Deciprice.setScale(2,BigDecimal.ROUND_HALF_UP);
		String freightStr = obj.getString("freight");
		if(StringUtil.isBlank(freightStr)){
			freightStr = "0.00";
		}
		BigDecimal freightDeci = new BigDecimal(freightStr);
		model.freight = freightDeci.setScale(2,BigDecimal.ROUND_HALF_UP);
		model.createTime = obj.getString("createTime");
		model.modifyTime = obj.getString("modifyTime");
		model.orderStatus = obj.getInt("orderStatus");
		
		model.expressNo  = obj.getString("expressNo") ;
		model.expressName  = obj.getString("expressName") ;
		model.paymentType  = obj.getString("paymentType") ;
		model.paymentTradeNo  = obj.getString("paymentTradeNo");
		return model ;
	}
	
	/**
	 * Reads all ten delivery keys as required, with id as a long. It can build the object because
	 * it shares a package with the package-private Orderdeliverie constructor.
	 */
	public static Orderdeliverie jsonToOrderdeliverie(JSONObject obj) throws JSONException{
		Orderdeliverie orderdeliverie = new Orderdeliverie();
		
		orderdeliverie.id = obj.getLong("id");
		orderdeliverie.deliveryTime = obj.getString("deliveryTime");
		orderdeliverie.isPhone = obj.getString("isPhone");
		orderdeliverie.consignee = obj.getString("consignee");
		orderdeliverie.address = obj.getString("address");
		orderdeliverie.postcode = obj.getString("postcode");
		orderdeliverie.telphone = obj.getString("telphone");
		orderdeliverie.email = obj.getString("email");
		orderdeliverie.mark = obj.getString("mark");
		orderdeliverie.orderId = obj.getString("orderId");
		return orderdeliverie;
	}
}
