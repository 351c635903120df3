/*
 * Wraps a list of OrderListItemModel entries under data, with the success string inherited from
 * BaseModel.
 */
package com.melsafen.mboxlibrary.model.order;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

public class OrderListModel extends BaseModel{
	private static final long serialVersionUID = -4705009979132872922L;
	private List<OrderListItemModel> data;

	public List<OrderListItemModel> getData() {
		return data;
	}

	public void setData(List<OrderListItemModel> data) {
		this.data = data;
	}
}
