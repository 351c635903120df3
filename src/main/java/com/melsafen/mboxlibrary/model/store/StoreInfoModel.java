package com.melsafen.mboxlibrary.model.store;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.ixritia.mylibrary.utils.StringUtil;

/**
 * Rows are stored in StoreInfoModel_Table keyed by _id and looked up by id. logos is not stored:
 * spliteImagesUrl() rebuilds it from the comma-separated images string.
 */
@Table(name = "StoreInfoModel_Table")
public class StoreInfoModel extends BaseModel {
	private static final long serialVersionUID = 2427914915242732493L;
	@Id(column="_id")
	private int _id;
	private int id;
	//商家名称
	private String name;
	//商家简介
	private String description;
	//商家地址
	private String address;
	//手机
	private String cellphone;
	//电话
	private String telephone;
	//营业时间
	private String businessHours;
	//营业备注
	private String businessRemark;
	//交通信息
	private String trafficInfo;
	//商家图片(逗号分隔)
	private String images;
	//商家图片地址数组
	private String[] logos;

	public StoreInfoModel() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public String getBusinessRemark() {
		return businessRemark;
	}

	public String getTrafficInfo() {
		return trafficInfo;
	}

	public String getImages() {
		return images;
	}

	public String[] getLogos() {
		return logos;
	}

	//由逗号分隔的图片地址串生成地址数组
	public void spliteImagesUrl() {
		if (StringUtil.notNull(images)) {
			logos = images.split(",");
		} else {
			logos = new String[0];
		}
	}
}
