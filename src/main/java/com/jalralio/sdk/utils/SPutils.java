/*
 * Wraps the private p_sdk preferences file with int and string access. Each getUtils call builds a
 * new wrapper, but Android caches SharedPreferences per file name, so all wrappers share one
 * store.
 */
package com.jalralio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences; SpTools writes the server URLs into the same file.
 */
public class SPutils {
    /**
     * Public so SpTools opens the same file; changing it separates the two stores.
     */
    public static final String FILE_NAME = "p_sdk";
    private final SharedPreferences sp;

    private SPutils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPutils getUtils(Context context) {
        return new SPutils(context);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; the new value can be read back at once.
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
