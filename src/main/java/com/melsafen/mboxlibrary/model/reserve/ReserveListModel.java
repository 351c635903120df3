/*
 * Wrapper holding a list of ReserveListItemModel under `data`. The list stays null until setData
 * is called and is stored exactly as passed.
 */
package com.melsafen.mboxlibrary.model.reserve;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

public class ReserveListModel extends BaseModel {

	private static final long serialVersionUID = 8101785446384666198L;
	private List<ReserveListItemModel> data;

	public List<ReserveListItemModel> getData() {
		return data;
	}

	public void setData(List<ReserveListItemModel> data) {
		this.data = data;
	}

}
