/*
 * Wraps a list of PayConfigModel entries under data, with the success string inherited from
 * BaseModel.
 */
package com.melsafen.mboxlibrary.model.payconfig;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

public class PayConfigListModel extends BaseModel {
	private static final long serialVersionUID = 4739845498941630671L;

	private List<PayConfigModel> data;

	public List<PayConfigModel> getData() {
		return data;
	}

	public void setData(List<PayConfigModel> data) {
		this.data = data;
	}
}
