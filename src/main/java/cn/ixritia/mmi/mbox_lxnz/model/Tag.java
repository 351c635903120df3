/*
 * Plain label record parsed from a JSON object that holds an id and a tagName.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合页的标签。toString 给出标签名，equals 只比较 id（0 表示没有标签）
 */
public class Tag {

	public int id;
	public String tagName;

	public static Tag jsonToObject(JSONObject jsonObject) throws JSONException {
		final Tag tag = new Tag();
		tag.id = jsonObject.getInt("id");
		tag.tagName = jsonObject.getString("tagName");
		return tag;
	}

	@Override
	public String toString() {
		return tagName;
	}

	/**
	 * A non-null argument is cast to Tag, and the result depends only on id. So two tags with id 3
	 * but different names are equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null) {
			Tag tag = (Tag) o;
			flag = tag.id == this.id ? true : false;
		}
		return flag;
	}
}
