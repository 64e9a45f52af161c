/*
 * Wraps one private SharedPreferences file in a lazily created singleton. init must run before
 * reads see stored values or writes are kept. Until then, every getter returns its default and
 * every put or remove does nothing. destroy resets the singleton, so the next getInstance returns
 * an object that needs init again.
 */
package com.yd.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class HDSPUtil {

    private static HDSPUtil instance;

    private SharedPreferences preferences;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static HDSPUtil getInstance() {
        if (instance == null) {
            synchronized (HDSPUtil.class) {
                if (instance == null) {
                    instance = new HDSPUtil();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        // Drops the singleton; the next getInstance builds a fresh object whose preferences stay
        // null until init is called again.
        instance = null;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("yd_task_sdk", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        // Before init the default is returned, whether or not the key was ever stored.
        return preferences == null ? defValue : preferences.getInt(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences == null ? defValue : preferences.getLong(key, defValue);
    }

    public void putInt(String key, int value) {
        if (preferences != null) {
            // apply writes to disk asynchronously; the in-memory value is visible to the next get
            // at once.
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public void remove(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
