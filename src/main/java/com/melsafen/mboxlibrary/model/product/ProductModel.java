/*
 * Describes one product of a module: its list data, HTML description, detail images, attributes
 * and the price of each attribute combination. Gson builds instances from server JSON.
 * copyWithPrice clones a product through a JSON round trip and changes only the price. The list
 * fields are not columns, so createdetailImageStr must run before a row is saved and
 * splitDetailImageStr after it is loaded, or the images and combination prices come back empty.
 */
package com.melsafen.mboxlibrary.model.product;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are stored in ProductModel_Table keyed by _id, looked up by id and by moduleId. The lists
 * are not stored: detailImgs and propertes travel in detailImageStr and propertesStr
 * (createdetailImageStr() before saving, splitDetailImageStr() after loading), atts in
 * ProductAttsModel rows.
 */
@Table(name = "ProductModel_Table")
public class ProductModel extends BaseModel {
	private static final long serialVersionUID = -5667442948287344291L;
	/**
	 * Local row key of the table, separate from the server's product id below.
	 */
	@Id(column="_id")
	private int _id;
	/**
	 * Server product id, copied from the JSON; the row key above is assigned locally.
	 */
	private int id;
	//所属模块id(本地设置)
	private int moduleId;
	//商品名称
	private String name;
	//列表图片
	private String listImg;
	//商品价格
	private double price;
	//原价
	private String oldPrice;
	//商品描述(HTML)
	private String description;
	//详情图片地址集合
	private List<String> detailImgs;
	//详情图片地址(逗号分隔)
	private String detailImageStr;
	//商品属性集合
	private List<ProductAttsModel> atts;
	//属性组合价格集合
	private List<ProductPropertesModel> propertes;
	//属性组合价格(JSON)
	private String propertesStr;

	public ProductModel() {
	}

	public int getId() {
		return id;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public String getListImg() {
		return listImg;
	}

	public double getPrice() {
		return price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getDetailImgs() {
		return detailImgs;
	}

	public List<ProductAttsModel> getAtts() {
		return atts;
	}

	public void setAtts(List<ProductAttsModel> atts) {
		this.atts = atts;
	}

	public List<ProductPropertesModel> getPropertes() {
		return propertes;
	}

	//按所选属性组合的价格复制一份商品(立即购买下单用),商品本身不变
	public ProductModel copyWithPrice(double price) {
		// Serializing and parsing back gives new lists and new element objects, so the copy shares
		// no mutable state with this product; static fields such as serialVersionUID are skipped
		// by Gson.
		ProductModel copy = new Gson().fromJson(new Gson().toJson(this), ProductModel.class);
		// Only the copy's price changes, so this product keeps its base price after the
		// combination price is applied.
		copy.price = price;
		return copy;
	}

	//将详情图片集合拼成逗号分隔的地址串,属性组合价格转为JSON串,以便存库
	public void createdetailImageStr() {
		// A null or empty list leaves an empty string, e.g. ["a.jpg", "b.jpg"] becomes
		// "a.jpg,b.jpg".
		String urlsStr = "";
		if (detailImgs != null) {
			for (int i = 0; i < detailImgs.size(); i++) {
				// The last address gets no trailing comma, so splitting yields no extra empty
				// entry.
				if (i == detailImgs.size() - 1) {
					urlsStr = urlsStr + detailImgs.get(i);
				} else {
					urlsStr = urlsStr + detailImgs.get(i) + ",";
				}
			}
		}
		detailImageStr = urlsStr;
		// The combination list is kept as JSON because each entry has a key and a price, which a
		// comma list could not hold.
		propertesStr = new Gson().toJson(propertes);
	}

	//由存库的字符串还原详情图片集合和属性组合价格集合
	public void splitDetailImageStr() {
		// The list is always replaced, so after loading detailImgs is never null even when no
		// images were stored.
		detailImgs = new ArrayList<String>();
		if (StringUtil.notNull(detailImageStr)) {
			// Each comma starts a new address, so the stored addresses must not contain commas
			// themselves.
			String[] urls = detailImageStr.split(",");
			for (int i = 0; i < urls.length; i++) {
				detailImgs.add(urls[i]);
			}
		}
		// Without stored JSON, propertes keeps whatever value it already had.
		if (StringUtil.notNull(propertesStr)) {
			// The anonymous TypeToken keeps the element type at runtime, so Gson builds
			// ProductPropertesModel objects rather than generic maps.
			propertes = new Gson().fromJson(propertesStr, new TypeToken<List<ProductPropertesModel>>() {}.getType());
		}
	}
}
