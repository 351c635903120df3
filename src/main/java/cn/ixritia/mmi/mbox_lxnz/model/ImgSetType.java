/*
 * Parses an image set category with an id and a name from JSON. Its text form is the name, and
 * equality compares only id, with a null argument giving false.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgSetType {

	public int id;
	public String name;

	public static ImgSetType jsonToObject(JSONObject jsonObject) throws JSONException {
		final ImgSetType type = new ImgSetType();
		type.id = jsonObject.getInt("id");
		type.name = jsonObject.getString("name");
		return type;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null) {
			ImgSetType type = (ImgSetType)o;
			flag = type.id == this.id ? true : false;
		}
		return flag;
	}
}
