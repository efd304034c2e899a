/*
 * Reads and writes single values in the private SharedPreferences file "settings", taken from the
 * application context. Each getter returns the given default when the key is absent. Each setter
 * opens an editor, puts one value and commits it at once.
 */
package com.lanberen.souyunbrowser;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanberen.souyunbrowser.application.GuKeApplication;

/**
 * The app's settings file ("settings"), reached through the application context.
 */
public class PreferenceWrapper {

    private final SharedPreferences mPreferences;

    public PreferenceWrapper() {
        // GuKeApplication's context must be set before any instance is made.
        mPreferences = GuKeApplication.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setStringValueAndCommit(String key, String value) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        mPreferences.edit().putString(key, value).commit();
    }

    public void setBooleanValueAndCommit(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public void setIntValueAndCommit(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }
}
