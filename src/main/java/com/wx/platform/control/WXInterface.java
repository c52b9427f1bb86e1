/*
 * Singleton that reports activation, role data and the first payment to the data server, each
 * through WXRequest.post with no listener, so outcomes are never seen. applicationCreate and
 * onCreate hand the Application and Activity to WXMiitmdid, which onInit and payHandler later ask
 * for the OAID.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.wx.miit.WXMiitmdid;
import com.wx.platform.abs.IChannel;
import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXRequest;
import com.wx.platform.model.SubmitData;

import java.util.HashMap;
import java.util.Map;

/**
 * The data reports: activation, role and first payment, each to the data URL.
 */
public class WXInterface {
    private static WXInterface instance;

    /**
     * synchronized so two threads can't create two instances.
     */
    public static synchronized WXInterface getInstance() {
        if (instance == null) {
            instance = new WXInterface();
        }
        return instance;
    }

    public void applicationCreate(Application application) {
        WXMiitmdid.getInstance().initApplication(application);
    }

    public void onCreate(Activity activity) {
        WXMiitmdid.getInstance().setDeviceId(activity);
    }

    /** Reports the activation with the device id. */
    public void onInit(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("oaid", WXMiitmdid.getInstance().getOAID());
        // The channel value comes from the settings' channel key in WXControlCenter.
        params.put("channel", WXControlCenter.getInstance().getWxSetting().getString("channel"));
        params.put("package", activity.getPackageName());
        WXRequest.post(WXConfig.DATA + "/activate", params, null);
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void submitRoleData(Activity activity, SubmitData submitData) {
        Map<String, String> params = new HashMap<>();
        // The whole SubmitData goes as one JSON string under the role key.
        params.put("role", new Gson().toJson(submitData));
        WXRequest.post(WXConfig.DATA + "/role", params, null);
    }

    /** Reports the channel user's first payment. */
    public void payHandler() {
        Map<String, String> params = new HashMap<>();
        // The uid key carries IChannel.channel_id.
        params.put("uid", IChannel.channel_id);
        params.put("oaid", WXMiitmdid.getInstance().getOAID());
        WXRequest.post(WXConfig.DATA + "/firstpay", params, null);
    }
}
