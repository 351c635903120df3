package com.melsafen.mboxlibrary.model.address;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * Wrapper for the user's addresses; data stays null until set.
 */
public class AddressListModel extends BaseModel {
	private static final long serialVersionUID = 3925341250001278509L;
	private List<AddressModel> data;

	public List<AddressModel> getData() {
		return data;
	}
}
