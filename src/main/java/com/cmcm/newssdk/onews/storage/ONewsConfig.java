/*
 * Stores SDK settings in one SharedPreferences file per app, named after the package plus
 * "_onews_config", and reached through a lazily created process-wide instance. Typed getters
 * return the caller's default when a key is absent, and each setter writes one key in its own
 * editor transaction.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class ONewsConfig {

	private static ONewsConfig instance = null;
	private String prefsName = null;
	private SharedPreferences preferences = null;

	/**
	 * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
	 */
	private ONewsConfig(Context context) {
		prefsName = new String(context.getPackageName() + "_onews_config");
		preferences = context.getSharedPreferences(prefsName, 0);
	}

	/**
	 * Later calls ignore their context argument and return the first instance created.
	 */
	public static ONewsConfig getInstance(Context context) {
		if (instance == null)
			instance = new ONewsConfig(context.getApplicationContext());
		return instance;
	}
	public int getIntValue(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public long getLongValue(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public String getStringValue(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public void setBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		// apply() exists from API 9 and writes to disk asynchronously; older platforms fall back
		// to the blocking commit().
		if (Build.VERSION.SDK_INT >= 9)
			editor.apply();
		else
			editor.commit();
	}

	public void setIntValue(String key, int value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		if (Build.VERSION.SDK_INT >= 9)
			editor.apply();
		else
			editor.commit();
	}

	public void setLongValue(String key, Long value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(key, value);
		if (Build.VERSION.SDK_INT >= 9)
			editor.apply();
		else
			editor.commit();
	}

	public void setStringValue(String key,String value){
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		if (Build.VERSION.SDK_INT >= 9)
			editor.apply();
		else
			editor.commit();
	}
	private SharedPreferences getPreferences() {
		return preferences;
	}

    /**
     * The flag can only be set to true here; getONEWS_INTEREST_REPORT reads false until then.
     */
    public void setONEWS_INTEREST_REPORT() {
        setBooleanValue("onews_interest_report",true);
    }
    public boolean getONEWS_INTEREST_REPORT() {
        return getBooleanValue("onews_interest_report", false);
    }
}
