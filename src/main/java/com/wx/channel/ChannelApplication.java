/*
 * Forwards the application's creation to the Platform singleton so the MiCommplatform SDK is set
 * up at app start; configuration changes and base-context attachment do nothing.
 */
package com.wx.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wx.platform.abs.IApplication;

public class ChannelApplication implements IApplication {

    @Override
    public void onCreate(Application application) {
        Platform.getInstance().initOnApplication(application);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void attachBaseContext(Context base) {

    }
}
