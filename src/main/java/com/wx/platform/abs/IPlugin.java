/*
 * Abstract contract of a channel. The game-facing operations take the current Activity. The later
 * methods take the results of the SDK's login flows and its pay reports.
 */
package com.wx.platform.abs;

import android.app.Activity;

import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

import java.util.Map;

/**
 * The channel operations; IChannel holds the shared ones and the channel class the rest.
 */
public abstract class IPlugin {
    public abstract void init(Activity activity, WXSetting setting);

    public abstract void login(Activity activity);

    public abstract void switchAccount(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity);

    public abstract void pay(Activity activity, WXPayInfo payInfo);

    public abstract void submitRoleData(Activity activity, SubmitData submitData);

    public abstract void setChannelProperty(String channel_id, String channel_name);

    /**
     * Takes the login values as plain strings plus a map of extras.
     */
    public abstract void onPlay800Login(String uid, String mobile, String code, Map<String, String> extras);

    /**
     * onLoginLow and onLoginNew take the same arguments; through the listener they can ask the
     * game to certify the user before login completes.
     */
    public abstract void onLoginLow(String channelUid, String channelName, Map<String, String> data, WXUserCallBackListener listener);

    public abstract void onLoginNew(String channelUid, String channelName, Map<String, String> data, WXUserCallBackListener listener);

    /**
     * Called with a single string, unlike WXInterface.payHandler, which takes none.
     */
    public abstract void payHandler(String date);
}
