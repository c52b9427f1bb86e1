/*
 * Lazily created singleton over the p_sdk preferences. init must run with a Context before any put
 * or get, because sp stays null until then.
 */
package com.wx.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralio.sdk.utils.SPutils;

import java.util.Map;

/**
 * The aggregator's preferences; the same file as SPutils, so the SDK finds the URLs stored here.
 */
public class SpTools {
    private static SpTools instance;
    private SharedPreferences sp;

    /**
     * synchronized so two threads can't create two instances.
     */
    public static synchronized SpTools getInstance() {
        if (instance == null) {
            instance = new SpTools();
        }
        return instance;
    }

    public void init(Context context) {
        // Using SPutils.FILE_NAME is what lets SPutils.getString read the values stored here.
        sp = context.getSharedPreferences(SPutils.FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * All entries go through one editor and one apply, so they are written together; an existing
     * key is overwritten.
     */
    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
