package com.melsafen.mboxlibrary.model.imageset;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * result holds the pictures of one image set and stays null until set.
 */
public class ImgSetListModel extends BaseModel {
	private static final long serialVersionUID = 4865469058088688088L;
	private List<ImgSetItemModel> result;

	public List<ImgSetItemModel> getResult() {
		return result;
	}
}
