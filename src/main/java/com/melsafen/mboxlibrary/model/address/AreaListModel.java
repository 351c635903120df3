package com.melsafen.mboxlibrary.model.address;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * Wrapper for a province or region list; data stays null until set.
 */
public class AreaListModel extends BaseModel {
	private static final long serialVersionUID = -5867982572968525505L;
	private List<AreaModel> data;

	public List<AreaModel> getData() {
		return data;
	}
}
