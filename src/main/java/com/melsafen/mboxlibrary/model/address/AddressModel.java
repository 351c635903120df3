package com.melsafen.mboxlibrary.model.address;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * Rows are stored in AddressModel_Table keyed by _id; id is the server's address id. FinalDBUtil
 * filters and sorts by the literal column name "isDefault".
 */
@Table(name = "AddressModel_Table")
public class AddressModel extends BaseModel {
	private static final long serialVersionUID = -602337864739894863L;
	@Id(column="_id")
	private int _id;
	private int id;
	//收货人
	private String contact;
	//联系电话
	private String phone;
	//所在地区
	private String area;
	//详细地址
	private String address;
	//是否默认地址(1是 0否)
	private int isDefault;

	public AddressModel() {
	}

	public int getId() {
		return id;
	}

	public String getContact() {
		return contact;
	}

	public String getPhone() {
		return phone;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public int getIsDefault() {
		return isDefault;
	}
}
