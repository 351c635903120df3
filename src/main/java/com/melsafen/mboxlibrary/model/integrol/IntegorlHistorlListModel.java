/*
 * Wraps a list of IntegorlHistoryItemModel entries under data, plus the success string inherited
 * from BaseModel.
 */
package com.melsafen.mboxlibrary.model.integrol;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

public class IntegorlHistorlListModel extends BaseModel{
	private static final long serialVersionUID = 5221894705215446621L;
	/**
	 * Package-private, so same-package code may use it directly besides the accessors.
	 */
	List<IntegorlHistoryItemModel> data;

	public List<IntegorlHistoryItemModel> getData() {
		return data;
	}

	public void setData(List<IntegorlHistoryItemModel> data) {
		this.data = data;
	}
}
