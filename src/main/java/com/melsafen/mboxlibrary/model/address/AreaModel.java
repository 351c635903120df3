/*
 * Plain code-and-name pair read through getters only; AreaListModel carries a list of them.
 */
package com.melsafen.mboxlibrary.model.address;

import com.melsafen.mboxlibrary.model.BaseModel;

public class AreaModel extends BaseModel {
	private static final long serialVersionUID = -5694681821565669256L;
	//地区编码(查询下级地区时作为parentCode)
	private String code;
	//地区名称
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
