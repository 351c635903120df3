/*
 * Plain data record that xUtils persists in the table "ShopInfoModel_Table", with the annotated
 * `_id` as the row key and every other field stored as an ordinary column. Its fields are public
 * and also exposed through matching getters and setters that only read or write them.
 */
package com.melsafen.mboxlibrary.model.product;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;

@Table(name = "ShopInfoModel_Table")
public class ProductShopInfoModel extends BaseModel {

	private static final long serialVersionUID = 8770019525780341557L;

	/**
	 * Primary-key column "_id" of the table. It is separate from `id` below, so two rows can share
	 * the same `id` value.
	 */
	@Id(column = "_id")
	private int _id;

	/**
	 * Plain long column with no key annotation. FinalDBUtil's id-based lookups filter on a column
	 * named "id" with an int argument.
	 */
	public long id;

	public String name;

	/**
	 * The `*Enable` fields and `listStyle` are stored as plain ints and given no meaning in this
	 * class.
	 */
	public int nameEnable;

	public String header;

	public int headerEnable;

	public String img;

	public int imgEnable;

	public int infoEnable;

	public int listStyle;

	/**
	 * Named like the "moduleId" column that FinalDBUtil's module queries and updates filter on.
	 */
	public int moduleId;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNameEnable() {
		return nameEnable;
	}

	public void setNameEnable(int nameEnable) {
		this.nameEnable = nameEnable;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getHeaderEnable() {
		return headerEnable;
	}

	public void setHeaderEnable(int headerEnable) {
		this.headerEnable = headerEnable;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getImgEnable() {
		return imgEnable;
	}

	public void setImgEnable(int imgEnable) {
		this.imgEnable = imgEnable;
	}

	public int getInfoEnable() {
		return infoEnable;
	}

	public void setInfoEnable(int infoEnable) {
		this.infoEnable = infoEnable;
	}

	public int getListStyle() {
		return listStyle;
	}

	public void setListStyle(int listStyle) {
		this.listStyle = listStyle;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
