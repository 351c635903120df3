package com.melsafen.mboxlibrary.model.user;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

/**
 * The logged-in user, stored in UserModel_Table keyed by _id; id is the server's user id.
 */
@Table(name = "UserModel_Table")
public class UserModel extends BaseModel {
	private static final long serialVersionUID = 5832583713777545043L;
	@Id(column="_id")
	private int _id;
	private int id;
	//昵称
	private String nickname;
	//手机号
	private String phone;
	//邮箱
	private String email;

	public UserModel() {
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
