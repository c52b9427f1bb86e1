package com.wx.platform;

import android.app.Application;

/**
 * The application class a game may extend; WXApplication adds the channel hooks.
 */
public class WXProxyApplication extends Application {
}
