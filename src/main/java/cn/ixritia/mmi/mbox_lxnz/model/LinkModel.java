/*
 * Parses one link entry from JSON into public fields. Each of the eight keys is required, because
 * getInt and getString throw JSONException when a key is absent, so one missing key fails the
 * whole entry.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkModel {

	public int id;
	public int siteId;
	public String title;
	public String img;
	public String url;
	public int sequence;
	public String description;
	public String createTime;

	public static LinkModel jsonToObject(JSONObject jsonObject)
			throws JSONException {
		final LinkModel model = new LinkModel();
		model.id = jsonObject.getInt("id");
		model.siteId = jsonObject.getInt("siteId");
		model.title = jsonObject.getString("title");
		model.img = jsonObject.getString("img");
		model.url = jsonObject.getString("url");
		model.sequence = jsonObject.getInt("sequence");
		model.description = jsonObject.getString("description");
		model.createTime = jsonObject.getString("createTime");
		return model;
	}
}
