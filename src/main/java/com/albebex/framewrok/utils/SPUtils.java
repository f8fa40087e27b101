/*
 * Stores app settings in one SharedPreferences file, "private_data", behind a lazily made instance
 * tied to the current application context. Each put is written with apply(). Each get falls back
 * to a fixed default when the key is missing.
 */
package com.albebex.framewrok.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Missing values read as "", -1, -1L, -1f and false.
 */
public final class SPUtils {

    private static SPUtils instance;
    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences("private_data", Context.MODE_PRIVATE);
    }

    /** One instance per application context (a new application gets fresh preferences). */
    public static synchronized SPUtils getInstance() {
        // The contexts are compared by identity, so a different context object rebuilds the
        // instance over the same file name.
        if (instance == null || instance.context != Utils.getContext()) {
            instance = new SPUtils(Utils.getContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // Reading a key that was stored with a different type throws ClassCastException, as
        // SharedPreferences does.
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /** K-line indicator index; 8 when none was chosen. */
    public int getKLIneInt(String key) {
        // The default is 8 here rather than the -1 of getInt(key).
        return getInt(key, 8);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, -1L);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return sp.getFloat(key, -1f);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
