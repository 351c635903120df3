/*
 * Parses a link category of id and name from JSON. toString gives the name, and two categories are
 * equal only when their id values match, with a null argument giving false.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkTypeModel {

	public int id;
	public String name;

	public static LinkTypeModel jsonToObject(JSONObject jsonObject) throws JSONException {
		final LinkTypeModel model = new LinkTypeModel();
		model.id = jsonObject.getInt("id");
		model.name = jsonObject.getString("name");
		return model;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null) {
			LinkTypeModel type = (LinkTypeModel) o;
			flag = type.id == this.id ? true : false;
		}
		return flag;
	}
}
