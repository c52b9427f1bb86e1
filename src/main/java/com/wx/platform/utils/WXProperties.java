/*
 * Loads properties files packed in the assets, reading them as UTF-8, and returns defaults instead
 * of errors. The settings file becomes a WXSetting flagged by whether it was read, and any other
 * name becomes a Properties table that is empty when the file is missing. Each call rereads the
 * file; nothing is cached.
 */
package com.wx.platform.utils;

import android.content.Context;

import com.wx.platform.model.WXSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads properties files from the assets.
 */
public class WXProperties {
    /** The channel settings file in the assets. */
    private static final String SETTING_FILE = "wxsetting.properties";
    private static WXProperties instance;

    public static synchronized WXProperties getInstance() {
        if (instance == null) {
            instance = new WXProperties();
        }
        return instance;
    }

    /** The channel settings; not successful when the file can't be read. */
    public WXSetting getPropertiesData(Context context) {
        // A null from load means the file could not be opened or read, so the settings come back
        // empty with isSuccessful false.
        Properties properties = load(context, SETTING_FILE);
        return properties == null ? new WXSetting() : new WXSetting(properties, true);
    }

    /** The assets properties file of that name, empty when absent. */
    public Properties getAssetsProConfig(Context context, String name) {
        Properties properties = load(context, name);
        return properties == null ? new Properties() : properties;
    }

    private Properties load(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            Properties properties = new Properties();
            // Reads through a UTF-8 reader so non-Latin values stay intact; Properties.load on a
            // raw stream would read them as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (IOException e) {
            // Null signals failure to both callers. A read error partway through also gives null,
            // not the part already read.
            return null;
        }
    }
}
