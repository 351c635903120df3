/*
 * Holds one custom content entry parsed from a JSON object and passes it between Android
 * components as a Parcelable. jsonToObject fills every field from required keys and turns the
 * Base64 description into text. writeToParcel and CREATOR then copy the fields in one fixed order.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.ixritia.mylibrary.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomModel implements Parcelable {

	public int id;
	public int siteId;
	public String title;
	public String img;
	public String description;
	public String summary;
	public int sequence;
	public String createTime;

	public static CustomModel jsonToObject(JSONObject jsonObject)
			throws JSONException {
		final CustomModel type = new CustomModel();
		type.id = jsonObject.getInt("id");
		type.siteId = jsonObject.getInt("siteId");
		type.title = jsonObject.getString("title");
		type.img = jsonObject.getString("img");
		type.description = jsonObject.getString("description");
		// Only a non-blank description is decoded, with its bytes turned into a String in the
		// platform default charset; a blank value is kept as received.
		if(StringUtil.isNotBlank(type.description )){
			byte[] b = Base64.decode(type.description, Base64.DEFAULT);
			type.description = new String(b);
		}
		type.sequence = jsonObject.getInt("sequence");
		type.createTime = jsonObject.getString("createTime");
		type.summary = jsonObject.getString("summary");
		return type;
	}


	public static final Parcelable.Creator<CustomModel> CREATOR = new Creator<CustomModel>() {
		@Override
		public CustomModel createFromParcel(Parcel source) {
			CustomModel p = new CustomModel();
			p.id = source.readInt();
			p.siteId = source.readInt();
			p.title = source.readString();
			p.img = source.readString();
			p.description = source.readString();
			p.summary = source.readString();
			p.sequence = source.readInt();
			p.createTime = source.readString();
			return p;
		}

		@Override
		public CustomModel[] newArray(int size) {
			return new CustomModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(siteId);
		dest.writeString(title);
		dest.writeString(img);
		dest.writeString(description);
		dest.writeString(summary);
		dest.writeInt(sequence);
		dest.writeString(createTime);
	}

}
