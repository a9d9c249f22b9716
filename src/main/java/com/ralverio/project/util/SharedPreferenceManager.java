/*
 * Wraps the default SharedPreferences in typed getters and setters. Each getInstance call makes a
 * new wrapper around the same file, so all wrappers see the same stored values.
 */
package com.ralverio.project.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, the same file the settings screen writes.
 */
public class SharedPreferenceManager {

    private final SharedPreferences mPreferences;

    private SharedPreferenceManager(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * No instance is cached: each call builds a fresh wrapper.
     */
    public static SharedPreferenceManager getInstance(Context context) {
        return new SharedPreferenceManager(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply changes memory at once and writes to disk in the background, so a later get in the
        // same process sees the value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
