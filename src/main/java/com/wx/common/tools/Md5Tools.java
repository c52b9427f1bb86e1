/*
 * decrypt ignores its argument and returns the same fixed value for any input.
 */
package com.wx.common.tools;

/**
 * The built-in server address is kept hidden; it is not decoded here, so the address comes from
 * the settings' "address" key.
 */
public class Md5Tools {
    public static String decrypt(String text) {
        return "";
    }
}
