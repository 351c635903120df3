/*
 * Holds one freight rule that xUtils maps to FreightNewModel_Table, and computes an order's
 * shipping charge from it. setTypes copies addType and freeExpressType from the nested
 * expressType, so call it before getFinalFreight when those values live only in the nested object.
 */
package com.melsafen.mboxlibrary.model.payconfig;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

@Table(name = "FreightNewModel_Table")
public class FreightConfigModel extends BaseModel{
	private static final long serialVersionUID = -1529476737414853448L;
	@Id(column="_id")
	private int _id;
	private int siteId;
	//配送方式
	private FreightConfigModel expressType;
	//计费方式（0固定运费 1按件数累加）
	private int addType;
	//订单金额达到该值后免运费
	private double freeExpress;
	//是否设置了免运费
	private int freeExpressType;
	//价格
	private double price;
	//增加的价格
	private double addPrice;
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getAddType() {
		return addType;
	}

	public void setAddType(int addType) {
		this.addType = addType;
	}

	public int getFreeExpressType() {
		return freeExpressType;
	}

	public void setFreeExpressType(int freeExpressType) {
		this.freeExpressType = freeExpressType;
	}

	public double getAddPrice() {
		return addPrice;
	}

	public void setAddPrice(double addPrice) {
		this.addPrice = addPrice;
	}

	public double getFreeExpress() {
		return freeExpress;
	}

	public void setFreeExpress(double freeExpress) {
		this.freeExpress = freeExpress;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public FreightConfigModel getExpressType() {
		return expressType;
	}

	public void setExpressType(FreightConfigModel expressType) {
		this.expressType = expressType;
	}
	
	//从配送方式中取出计费方式和免运费设置
	public void setTypes(){
		// A null expressType leaves the current addType and freeExpressType unchanged.
		if(expressType!=null){
			addType=expressType.getAddType();
			freeExpressType=expressType.getFreeExpressType();
		}
	}
	
	public double getFinalFreight(double orderPrice,int orderCount){
		// Any freeExpressType or addType value other than the ones tested falls through to 0.
		double finalFreight=0;
		if(freeExpressType==0){
			if(addType==0){
				finalFreight=price;
			}else if(addType==1){
				// Each item after the first adds addPrice. For example, price 10, addPrice 2 and 3
				// items give 14, while 0 items give price minus addPrice.
				finalFreight=price+(orderCount-1)*addPrice;
			}
		}else if(freeExpressType==1){
			// An order below freeExpress pays the per-item amount whatever addType is, and a total
			// at or above it pays 0. For example, a threshold of 99 and a total of 120 give 0.
			if(orderPrice<freeExpress){
				finalFreight=price+(orderCount-1)*addPrice;
			}
		}
		return finalFreight;
	}
}
