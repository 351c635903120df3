package com.melsafen.mboxlibrary.model.integrol;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One points history entry, stored in IntegorlHistoryItemModel_Table keyed by _id and looked up by
 * userId and statusMark, both set locally before saving.
 */
@Table(name = "IntegorlHistoryItemModel_Table")
public class IntegorlHistoryItemModel extends BaseModel {
	private static final long serialVersionUID = -8070935587226327280L;
	@Id(column="_id")
	private int _id;
	//记录时间
	private String createTime;
	//记录描述
	private String description;
	//所属用户id(本地设置)
	private int userId;
	//积分记录类型(本地设置)
	private int statusMark;

	public IntegorlHistoryItemModel() {
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setStatusMark(int statusMark) {
		this.statusMark = statusMark;
	}
}
