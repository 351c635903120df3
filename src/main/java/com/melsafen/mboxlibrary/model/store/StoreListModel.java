/*
 * Wrapper holding a list of StoreInfoModel under `data`. The list stays null until setData is
 * called and is stored exactly as passed.
 */
package com.melsafen.mboxlibrary.model.store;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

public class StoreListModel extends BaseModel {

	private static final long serialVersionUID = -4376477187912918951L;
	private List<StoreInfoModel> data;

	public List<StoreInfoModel> getData() {
		return data;
	}

	public void setData(List<StoreInfoModel> data) {
		this.data = data;
	}

}
