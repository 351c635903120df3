package com.melsafen.mboxlibrary.model.config;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One navigation tab, stored in TabModel_Table keyed by _id. type picks the module screen; with
 * type 26, refType and refId pick a single item.
 */
@Table(name = "TabModel_Table")
public class TabModel extends BaseModel {
	private static final long serialVersionUID = 2205853438198669772L;
	@Id(column="_id")
	private int _id;
	//模块id
	private int moduleId;
	//标签名称
	private String name;
	//图标地址
	private String icon;
	//链接地址
	private String link;
	//模块类型
	private int type;
	//引用类型
	private int refType;
	//引用id
	private int refId;
	//模板id
	private int templateId;
	//标记(本地设置)
	private String mark;

	public TabModel() {
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public String getLink() {
		return link;
	}

	public int getType() {
		return type;
	}

	public int getRefType() {
		return refType;
	}

	public int getRefId() {
		return refId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
