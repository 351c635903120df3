package com.melsafen.mboxlibrary.model.integrol;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * result holds the exchange records of one page and stays null until set.
 */
public class IntegorlChangeHistoryListModel extends BaseModel {
	private static final long serialVersionUID = 6866914544230963816L;
	private List<IntegorlProductHistoryModel> result;

	public List<IntegorlProductHistoryModel> getResult() {
		return result;
	}
}
