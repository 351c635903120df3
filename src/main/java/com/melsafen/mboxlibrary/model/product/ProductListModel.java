package com.melsafen.mboxlibrary.model.product;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * result holds the products of one page and stays null until set.
 */
public class ProductListModel extends BaseModel {
	private static final long serialVersionUID = 2384262605355232767L;
	private List<ProductModel> result;

	public List<ProductModel> getResult() {
		return result;
	}
}
