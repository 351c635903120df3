package com.melsafen.mboxlibrary.model.integrol;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One points product, stored in IntegrolProductModel_Table keyed by _id. List rows carry the
 * dataMark set locally; details are looked up by id.
 */
@Table(name = "IntegrolProductModel_Table")
public class IntegrolProductModel extends BaseModel {
	private static final long serialVersionUID = 3679460719107500403L;
	@Id(column="_id")
	private int _id;
	private int id;
	//商品名称
	private String name;
	//列表图片
	private String listImg;
	//详情图片(逗号分隔)
	private String img;
	//商品描述(HTML)
	private String description;
	//兑换所需积分
	private int convertIntegral;
	//库存
	private int inventory;
	//数据标记(本地设置)
	private String dataMark;

	public IntegrolProductModel() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getListImg() {
		return listImg;
	}

	public String getImg() {
		return img;
	}

	public String getDescription() {
		return description;
	}

	public int getConvertIntegral() {
		return convertIntegral;
	}

	public int getInventory() {
		return inventory;
	}

	public void setDataMark(String dataMark) {
		this.dataMark = dataMark;
	}
}
