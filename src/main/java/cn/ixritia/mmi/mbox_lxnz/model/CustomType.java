/*
 * Parses a content category from JSON. Every key is required, and a missing one makes the
 * JSONObject getter throw JSONException.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomType {

	public int id;
	public String typeName;
	public int moduleId;
	public int ifShow;
	public int sequence;
	public String createTime;

	public static CustomType jsonToObject(JSONObject jsonObject)
			throws JSONException {
		final CustomType type = new CustomType();
		type.id = jsonObject.getInt("id");
		type.typeName = jsonObject.getString("typeName");
		type.moduleId = jsonObject.getInt("moduleId");
		type.ifShow = jsonObject.getInt("ifShow");
		type.sequence = jsonObject.getInt("sequence");
		type.createTime = jsonObject.getString("createTime");
		return type;
	}


	/**
	 * Returns typeName, so the object shows as its name wherever it is turned into text.
	 */
	@Override
	public String toString() { 
		return typeName;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null) {
			CustomType type = (CustomType)o;
			flag = type.id == this.id ? true : false;
		}
		return flag;
	}
	
	
}
