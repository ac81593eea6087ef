/*
 * Wraps one SharedPreferences file, either the app's default file or a private file with the given
 * name, behind typed getters and putters. Every write opens its own editor and commits it with
 * apply, so each put stands alone and there is no batching of several keys into one edit.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A named SharedPreferences file (or the app's default one).
 */
public class SharedPrefs {

    private final SharedPreferences prefs;

    public SharedPrefs(Context context) {
        // The application context is used so the wrapper never keeps an activity alive through the
        // preferences it holds.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public SharedPrefs(Context context, String name) {
        // MODE_PRIVATE keeps the named file readable only by this app; the same name always maps
        // to the same file.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key of this one file only; other preference files are untouched.
        prefs.edit().clear().apply();
    }
}
