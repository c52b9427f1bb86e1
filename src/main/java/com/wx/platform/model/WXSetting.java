/*
 * Wraps a Properties table together with a flag that says whether the table came from a file that
 * was read. The no-argument form stands for an unread file: an empty table with the flag false.
 * Lookups never return null.
 */
package com.wx.platform.model;

import java.util.Properties;

/**
 * The channel settings read from the assets. Missing keys read as "" and 0.
 */
public class WXSetting {
    private final Properties properties;
    private final boolean successful;

    public WXSetting() {
        this(new Properties(), false);
    }

    public WXSetting(Properties properties, boolean successful) {
        this.properties = properties;
        this.successful = successful;
    }

    public String getString(String key) {
        return properties.getProperty(key, "");
    }

    /**
     * Trims before parsing, so " 42 " gives 42. Text such as "4.2" or "abc" gives 0, and so does a
     * missing key, which reads as "". Use containsKey to tell a real 0 from an absent key.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    /** Whether the settings file was read. */
    public boolean isSuccessful() {
        return successful;
    }
}
