/*
 * Holds one page of IntegrolProductModel entries in result, together with the total size, page
 * number and page size, plus the inherited success string.
 */
package com.melsafen.mboxlibrary.model.integrol;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

public class IntegrolListModel extends BaseModel{
	private static final long serialVersionUID = 6854615472429089213L;
	/**
	 * All paging values are kept as Strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String totalSize;
	private String pageNo;
	private String pageSize;
	private List<IntegrolProductModel> result;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public List<IntegrolProductModel> getResult() {
		return result;
	}

	public void setResult(List<IntegrolProductModel> result) {
		this.result = result;
	}

}
