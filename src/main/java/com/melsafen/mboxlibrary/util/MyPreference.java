/*
 * Stores small per-app settings (member card points, login name and password, push id, the guide
 * flag and draft input text) in Android SharedPreferences. There is one shared instance, but the
 * preferences file is static and is rebound to the file named by type on every getInstance call,
 * so each save or get acts on the file from the most recent getInstance call. Every write uses
 * commit, which writes synchronously.
 */
package com.melsafen.mboxlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

    private static MyPreference myPreference;
    private static Context context;
    private static SharedPreferences mPreferences;


    public static MyPreference getInstance(Context context, String type) {
        if (myPreference == null) {
            myPreference = new MyPreference();
        }
        // Rebinding here on every call means two callers asking for different type names switch
        // the file for each other.
        mPreferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return myPreference;
    }

    public void saveMemberCardIntegrol(String integrolCount) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("integrol_count", integrolCount);
        editor.commit();
    }

    public String getMemberCardIntegrol() {
        return mPreferences.getString("integrol_count", "");
    }

    public void saveUserLoginInfo(String username, String password) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("user_name", username);
        editor.putString("user_password", password);
        editor.commit();
    }

    public String getUserLoginUserName() {
        return mPreferences.getString("user_name", "");
    }

    public String getUserLoginUserPassword() {
        return mPreferences.getString("user_password", "");
    }

    public void savePushId(int pushId) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("pushId", pushId);
        editor.commit();
    }

    public int getPushId() {
        // Returns 0 when no push id has been saved.
        return mPreferences.getInt("pushId", 0);
    }

    /**
     * 保存引导页信息
     *
     * @param needGuide
     */
    public void saveGuideNeedInfo(boolean needGuide) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("guide_need_show", needGuide);
        editor.commit();
    }

    /**
     * 获取引导页信息
     *
     * @return
     */
    public boolean getGuideNeedInfo() {
        // Defaults to true, so the guide shows until false has been saved.
        return mPreferences.getBoolean("guide_need_show", true);
    }


    /**
     * 保存弹出窗口EditText已输入文字
     * @param inputText
     */
    public void saveEditTextInputText(String key, String inputText) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, inputText);
        editor.commit();
    }

    public String getEditTextInputText(String key) {
        return mPreferences.getString(key, "");
    }

    public void clearEditTextInputText(){
        SharedPreferences.Editor editor = mPreferences.edit();
        // clear removes every key in the current file, including login, push id and guide values,
        // not only the draft text keys.
        editor.clear();
        editor.commit();
    }
}
