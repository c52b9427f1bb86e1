/*
 * Adapts the IChannel operations to the Platform singleton. Every override passes its arguments on
 * unchanged, so all behaviour lives in Platform. The constructor registers Platform's activity
 * listener, so that happens as soon as this class is created, before any init call.
 */
package com.wx.channel;

import android.app.Activity;

import com.wx.platform.abs.IChannel;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

/**
 * The channel class IChannel loads by name: each operation goes to Platform.
 */
public class Channel extends IChannel {

    public Channel() {
        Platform.getInstance().setActivityListener();
    }

    @Override
    public void init(Activity activity, WXSetting setting) {
        Platform.getInstance().init(activity, setting);
    }

    @Override
    public void login(Activity activity) {
        Platform.getInstance().login(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        Platform.getInstance().switchAccount(activity);
    }

    @Override
    public void logout(Activity activity) {
        Platform.getInstance().logout(activity);
    }

    @Override
    public void exit(Activity activity) {
        Platform.getInstance().exit(activity);
    }

    @Override
    public void pay(Activity activity, WXPayInfo payInfo) {
        Platform.getInstance().pay(activity, payInfo);
    }

    @Override
    public void submitRoleData(Activity activity, SubmitData submitData) {
        Platform.getInstance().submitRoleData(activity, submitData);
    }
}
