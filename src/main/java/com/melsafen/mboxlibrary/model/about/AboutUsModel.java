package com.melsafen.mboxlibrary.model.about;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are stored in AboutUsModel_Table keyed by _id and looked up by domain. logoList is not
 * stored: createLogoList() rebuilds it from the comma-separated images string.
 */
@Table(name = "AboutUsModel_Table")
public class AboutUsModel extends BaseModel {
	private static final long serialVersionUID = -3224748395467802148L;
	@Id(column="_id")
	private int _id;
	//所属域名(本地设置)
	private String domain;
	//公司名称
	private String companyName;
	//公司简介
	private String description;
	//公司网址
	private String weburl;
	//公司地址
	private String companyAddress;
	//邮箱
	private String email;
	//营业时间(#分隔)
	private String businessHours;
	//营业备注
	private String businessRemark;
	//交通信息
	private String trafficInfo;
	//logo地址(逗号分隔)
	private String images;
	//logo地址集合
	private List<String> logoList;

	public AboutUsModel() {
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDescription() {
		return description;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getEmail() {
		return email;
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

	public List<String> getLogoList() {
		return logoList;
	}

	//由逗号分隔的logo地址串生成集合
	public void createLogoList() {
		logoList = new ArrayList<String>();
		if (StringUtil.notNull(images)) {
			String[] urls = images.split(",");
			for (int i = 0; i < urls.length; i++) {
				logoList.add(urls[i]);
			}
		}
	}
}
