package com.melsafen.mboxlibrary.model.notification;

import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One push message. A non-zero referType picks the item page to open, otherwise typeId picks the
 * module.
 */
public class NotificationModel extends BaseModel {
	private static final long serialVersionUID = -6672325512630700492L;
	//推送内容
	private String content;
	//推送id
	private int pushId;
	//链接地址
	private String url;
	//引用id
	private int referId;
	//引用类型
	private int referType;
	//模块类型
	private int typeId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPushId() {
		return pushId;
	}

	public void setPushId(int pushId) {
		this.pushId = pushId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getReferId() {
		return referId;
	}

	public void setReferId(int referId) {
		this.referId = referId;
	}

	public int getReferType() {
		return referType;
	}

	public void setReferType(int referType) {
		this.referType = referType;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
