package com.melsafen.mboxlibrary.model.integrol;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One exchange record, stored in IntegorlProductHistoryModel_Table keyed by _id and looked up by
 * statusMark, the status tab set locally before saving.
 */
@Table(name = "IntegorlProductHistoryModel_Table")
public class IntegorlProductHistoryModel extends BaseModel {
	private static final long serialVersionUID = 7159180887503825131L;
	@Id(column="_id")
	private int _id;
	private int id;
	//商品名称
	private String name;
	//兑换单号
	private String convertNum;
	//兑换时间
	private String createTime;
	//兑换状态(文字)
	private String status;
	//兑换状态标签(本地设置)
	private int statusMark;

	public IntegorlProductHistoryModel() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getConvertNum() {
		return convertNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatusMark(int statusMark) {
		this.statusMark = statusMark;
	}
}
