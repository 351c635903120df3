package com.melsafen.mboxlibrary.model.product;

import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * A product category; children holds its sub categories and may be null or empty.
 */
public class ProductTypeModel extends BaseModel {
	private static final long serialVersionUID = -4923127384370268714L;
	private int id;
	//分类名称
	private String name;
	//子分类集合
	private List<ProductTypeModel> children;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ProductTypeModel> getChildren() {
		return children;
	}
}
