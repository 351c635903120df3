/*
 * Holds one image set parsed from JSON, with jsonToObject reading four required keys, and carries
 * it between Android components as a Parcelable.
 */
package cn.ixritia.mmi.mbox_lxnz.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgSetModel implements Parcelable {

	public int id;
	public String name;
	public String surface;
	public String description;

	public static ImgSetModel jsonToObject(JSONObject jsonObject) throws JSONException {
		ImgSetModel model = new ImgSetModel();
		model.id = jsonObject.getInt("id");
		model.name = jsonObject.getString("name");
		model.surface = jsonObject.getString("surface");
		model.description = jsonObject.getString("description");
		return model;
	}

	public static final Parcelable.Creator<ImgSetModel> CREATOR = new Creator<ImgSetModel>() {
		@Override
		public ImgSetModel createFromParcel(Parcel source) {
			ImgSetModel info = new ImgSetModel();
			info.id = source.readInt();
			info.name = source.readString();
			info.surface = source.readString();
			info.description = source.readString();
			return info;
		}

		@Override
		public ImgSetModel[] newArray(int size) {
			return new ImgSetModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(surface);
		dest.writeString(description);
	}
}
