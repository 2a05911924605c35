/*
 * Wraps one private preferences file, opened by name, for string and boolean values. Getters read
 * straight through and return the given default when the key is absent. Each put opens a fresh
 * editor and returns it without saving, so nothing is stored until the caller calls apply or
 * commit on that editor.
 */
package com.jz.jzlive.common.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences; the put methods return the editor, so callers commit.
 */
public class BasePreference {
    private final SharedPreferences sp;

    public BasePreference(Context context) {
        // Every instance opens the same file by name, so a value written through one instance is
        // read by any other.
        sp = context.getSharedPreferences("jzlive_preference", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return sp.edit().putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value);
    }
}
