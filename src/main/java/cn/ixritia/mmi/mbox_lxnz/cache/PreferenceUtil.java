/*
 * Stores one JSON string under the key "config" in the private preferences file also named
 * "config", and reads it back.
 */
package cn.ixritia.mmi.mbox_lxnz.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	public String readConfig(Context context) {
		SharedPreferences spf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Returns null when nothing has been written yet.
		if (spf.contains("config")) {
			return spf.getString("config", null);
		} else {
			return null;
		}
	}

	public void writeConfig(Context context, String json) {
		SharedPreferences spf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// commit writes synchronously to storage before it returns.
		spf.edit().putString("config", json).commit();
	}

}
