package com.melsafen.mboxlibrary.model.product;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

import java.util.List;

/**
 * An attribute group (parentId 0) or one of its values, stored in ProductAttsModel_Table keyed by
 * _id and looked up by productId. productAtts is not stored; ModelFromBaseUtil rebuilds it from
 * parentId.
 */
@Table(name = "ProductAttsModel_Table")
public class ProductAttsModel extends BaseModel {
	private static final long serialVersionUID = 6707978732360625869L;
	@Id(column="_id")
	private int _id;
	private int id;
	//属性名称
	private String name;
	//上级属性id(0为属性组)
	private int parentId;
	//所属商品id(本地设置)
	private int productId;
	//属性值集合
	private List<ProductAttsModel> productAtts;

	public ProductAttsModel() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public List<ProductAttsModel> getProductAtts() {
		return productAtts;
	}

	public void setProductAtts(List<ProductAttsModel> productAtts) {
		this.productAtts = productAtts;
	}
}
