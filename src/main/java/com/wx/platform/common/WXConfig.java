/*
 * Mutable statics read at each request, so they must be set before WXRequest or WXInterface sends
 * anything.
 */
package com.wx.platform.common;

/**
 * The server addresses the URL configuration hands out at init.
 */
public class WXConfig {
    public static String HOST = "";
    public static String CENTER = "";
    public static String DATA = "";
    public static String PAY = "";
}
