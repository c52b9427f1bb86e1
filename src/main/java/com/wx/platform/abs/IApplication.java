/*
 * The Application callbacks a channel receives; Application calls attachBaseContext before
 * onCreate, so an implementation sees the base context first.
 */
package com.wx.platform.abs;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's application hooks, loaded by name by WXApplication.
 */
public interface IApplication {
    void onCreate(Application application);

    void onConfigurationChanged(Configuration config);

    void attachBaseContext(Context base);
}
