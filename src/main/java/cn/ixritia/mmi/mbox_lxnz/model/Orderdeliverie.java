package cn.ixritia.mmi.mbox_lxnz.model;

public  class Orderdeliverie{
	 public long id ;
	 public String deliveryTime;// 送货时间
	 public String isPhone;// 送货时是否联系客户
	 public String consignee;// 收货人
	 public String address;// 地址
	 public String postcode;// 邮编
	 public String telphone;// 收货人电话
	 public String email;//电子邮件
	 public String mark;//留言
	 public String orderId;// 订单id

	 /**
	  * Package-private; outside this package instances come only through
	  * OrderModel.jsonToOrderdeliverie.
	  */
	 Orderdeliverie() {}
}
