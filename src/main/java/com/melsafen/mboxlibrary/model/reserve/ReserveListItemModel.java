package com.melsafen.mboxlibrary.model.reserve;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * One booking of the list, stored in ReserveListItemModel_Table keyed by _id and looked up by
 * userId and statusMark, both set locally before saving.
 */
@Table(name = "ReserveListItemModel_Table")
public class ReserveListItemModel extends BaseModel {
	private static final long serialVersionUID = 6958016869061680969L;
	@Id(column="_id")
	private int _id;
	private int id;
	//服务名称
	private String serviceName;
	//服务图片
	private String bookPic;
	//预约时间
	private String bookingTime;
	//预约状态
	private int status;
	//所属用户id(本地设置)
	private int userId;
	//预约状态标签(本地设置)
	private int statusMark;

	public ReserveListItemModel() {
	}

	public int getId() {
		return id;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getBookPic() {
		return bookPic;
	}

	public String getBookingTime() {
		return bookingTime;
	}

	public int getStatus() {
		return status;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setStatusMark(int statusMark) {
		this.statusMark = statusMark;
	}
}
