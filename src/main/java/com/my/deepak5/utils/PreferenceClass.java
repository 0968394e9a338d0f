/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every instance opens
 * the same file, "MyPref", so a value written through one instance is seen by any other.
 */
package com.my.deepak5.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: ads and watermark flags, the sticker folder, the store's product list.
 */
public class PreferenceClass {

    private final SharedPreferences preferences;

    public PreferenceClass(Context context) {
        // Same name and mode everywhere, so all instances share the same data.
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreference() {
        return preferences;
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; the new value can be read at once.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
