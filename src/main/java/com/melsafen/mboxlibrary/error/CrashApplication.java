/*
 * Turns crash reporting on or off from a boolean stored under acra.enable in the default shared
 * preferences, with enabled as the default. There are two lazily created singletons, one from
 * getInstance(Context) and one from getInstance(), but both read the single static mContext, which
 * getInstance(Context) overwrites on every call. onCreate must run after a context is set: it
 * registers this object as a preference listener, then starts ErrorReporter or only logs. Later
 * writes through setCrashReportEnable reach onSharedPreferenceChanged, which initializes the
 * reporter again or disables it.
 */
package com.melsafen.mboxlibrary.error;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melsafen.mboxlibrary.util.FileUtil;

import java.io.File;

/**
 * Installs crash reporting for the application.
 * <p/>
 * Reads whether reporting is enabled from the default shared preferences
 * and enables or disables the crash reporter accordingly.
 */
public final class CrashApplication implements SharedPreferences.OnSharedPreferenceChangeListener {


    protected static final String LOG_TAG = "ACRA";

    public static final String PREF_ENABLE_ACRA = "acra.enable";

    /**
     * Static, so both singletons share it and each getInstance(Context) call replaces it; every
     * preference and reporter call here needs it to be non-null.
     */
    private static Context mContext;
    private static CrashApplication sInstanceHasContext = null;

    private static CrashApplication sInstanceNoContext = null;
    /**
     * The context singleton is created only once, but mContext is still overwritten on every call,
     * so the latest caller's context wins.
     */
    public static CrashApplication getInstance(Context context) {
        if (sInstanceHasContext == null) {
            sInstanceHasContext = new CrashApplication(context);
        }

        mContext = context;

        return sInstanceHasContext;
    }

    /**
     * Returns a different object from getInstance(Context); it works only after mContext has been
     * set through that method.
     */
    public static CrashApplication getInstance() {
        if (sInstanceNoContext == null) {
            sInstanceNoContext = new CrashApplication();
        }
        return sInstanceNoContext;
    }

    private CrashApplication () {
    }

    private CrashApplication (Context context) {
        mContext = context;
    }

    //-------------------------------------------------------------------------
    // Configuration

    public String[] getReportEmail()
    {
        // No recipients are configured, so callers get an empty array rather than null.
        return new String[]{};
    }





    public static final String RES_DIALOG_TEXT = "RES_DIALOG_TEXT";

    public static final String RES_DIALOG_TITLE = "RES_DIALOG_TITLE";

    public static final String RES_DIALOG_ICON = "RES_DIALOG_ICON";

    public static final String RES_BUTTON_CANCEL = "RES_BUTTON_CANCEL";

    public static final String RES_BUTTON_RESTART = "RES_BUTTON_RESTART";

    public static final String RES_BUTTON_REPORT = "RES_BUTTON_REPORT";

    public static final String RES_EMAIL_TEXT = "RES_EMAIL_TEXT";

    public static final String RES_EMAIL_SUBJECT = "RES_EMAIL_SUBJECT";


    /**
     * @return an empty bundle of extra crash resources.
     */
    public Bundle getCrashResources() {
        return new Bundle();
    }

    //--------------------------------------------------------------------------
    // Implementation

    public void onCreate() {
        // Default SharedPreferences on which crash reporting is enabled
        SharedPreferences prefs = getACRASharedPreferences();

        // Registering before reading means a later setCrashReportEnable on the same preferences is
        // seen by onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        Boolean enableAcra;
        // If the stored value is not a boolean, getBoolean throws, and reporting falls back to
        // enabled, matching the default of true.
        try {
            enableAcra = prefs.getBoolean(PREF_ENABLE_ACRA, isCrashReportEnableByDefault());
        } catch (Exception e) {
            enableAcra = true;
        }

        if (enableAcra) {
            initAcra();
        } else {
            Log.d(LOG_TAG, "ACRA is disabled for " + mContext.getPackageName() + ".");
        }
    }

    private void initAcra() {
        Log.d(LOG_TAG, "ACRA is enabled for " + mContext.getPackageName() + ",intializing...");

        ErrorReporter errorReporter = ErrorReporter.getInstance();

        // Setup is left entirely to the ErrorReporter singleton with the current static context;
        // each re-enable through the listener calls init again.
        errorReporter.init(mContext);
    }

    public static File getCrashReportFile() {
        return FileUtil.createLogFile();

    }

    public void onRestart() {

    }

    public void onCrashed(Thread thread, Throwable e) {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The callback also fires for other keys in the default preferences; those are ignored.
        // Example: setCrashReportEnable(false) commits false, this branch reads it and calls
        // disable().
        if (PREF_ENABLE_ACRA.equals(key)) {
            Boolean enableAcra;
            try {
                enableAcra = sharedPreferences.getBoolean(key, isCrashReportEnableByDefault());
            } catch (Exception e) {
                enableAcra = true;
            }

            if (enableAcra) {
                initAcra();
            } else {
                ErrorReporter.getInstance().disable();
            }
        }
    }

    /**
     * Enables or Disable crash report in the default SharedPreferences.
     * @param enable Flag value to indicate crash report status.
     */
    public void setCrashReportEnable(boolean enable) {
        SharedPreferences prefs = getACRASharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_ENABLE_ACRA, enable);
        // commit writes synchronously, so once this returns a later read sees the new value.
        editor.commit();
    }

    public SharedPreferences getACRASharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Default for crash reporting when the preference has not been set yet.
     * @return by default true.
     */
    public boolean isCrashReportEnableByDefault() {
        return true;
    }


}
