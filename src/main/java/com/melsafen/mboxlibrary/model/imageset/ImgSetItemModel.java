/*
 * One picture of ImgSetListModel's result, with getters only, so its own methods never change url
 * or description.
 */
package com.melsafen.mboxlibrary.model.imageset;

import com.melsafen.mboxlibrary.model.BaseModel;

public class ImgSetItemModel extends BaseModel {
	private static final long serialVersionUID = 3422086369225500250L;
	//图片地址
	private String url;
	//图片描述
	private String description;

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}
}
