/*
 * Singleton facade for the game; most methods pass straight through to the WXControlCenter
 * singleton, but onCreate also starts initialization by fetching server addresses. onCreate must
 * run first: it initializes the control center, stores the activity and init listener, then
 * requests a URL list. The address comes from WXSetting or, failing that, from the decrypted
 * wxinfo asset config. A good response sets the WXConfig hosts, stores the URLs with SpTools and
 * finishes through WXControlCenter.init(activity, listener). Any failure shows a dialog whose OK
 * button reruns onCreate with the stored activity and listener.
 */
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralio.sdk.utils.PAlertManager;
import com.wx.common.tools.Md5Tools;
import com.wx.common.tools.PermissionsTool;
import com.wx.common.tools.SpTools;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXHttpListener;
import com.wx.platform.common.WXRequest;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.utils.WXProperties;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK主要接口类
 */
public class WXCommPlatform {
    private static WXCommPlatform instance;
    /**
     * activity and listener hold the values from the last onCreate, so the retry dialog in showTip
     * can restart initialization without the caller.
     */
    private Activity activity = null;
    private WXInitListener listener = null;
    private WXCommPlatform() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static WXCommPlatform getInstance() {
        if (instance == null) {
            synchronized (WXCommPlatform.class) {
                if (instance == null) {
                    instance = new WXCommPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * 在Activity的onCreate()方法中调用，初始化SDK相关参数
     *
     * @param activity 视图Activity
     */
    public void onCreate(Activity activity, WXInitListener listener) {
        // Order matters: the control center is initialized and given the activity before the URL
        // request, and only the request's success callback completes initialization.
        WXControlCenter.getInstance().init();
        WXControlCenter.getInstance().onCreate(activity);
        this.activity = activity;
        this.listener = listener;
        requestURL(activity, listener);
    }

    /**
     * @param activity 视图Activity
     */
    public void login(Activity activity, WXLoginListener listener) {
        WXControlCenter.getInstance().login(activity, listener);
    }

    /**
     * 支付
     *
     * @param activity 视图
     * @param info     支付所需参数
     * @param listener 支付回调
     */
    public void pay(Activity activity, WXPayInfo info, WXPayListener listener) {
        WXControlCenter.getInstance().pay(activity, info, listener);
    }

    /**
     * 切换账号
     *
     * @param activity 视图
     * @param listener 切换回调
     */
    @Deprecated
    public void switchAccount(Activity activity, WXSwitchListener listener) {
        WXControlCenter.getInstance().switchAccount(activity, listener);
    }

    /**
     * 角色自定义数据
     */
    public void submitRoleData(Activity activity, SubmitData data) {
        WXControlCenter.getInstance().submitRoleData(activity, data);
    }

    /**
     * 退出登录
     *
     * @param activity 视图
     * @param listener 退出登录回调
     */
    public void logout(Activity activity, WXLogoutListener listener) {
        WXControlCenter.getInstance().logout(activity, listener);
    }

    /**
     * 退出游戏
     *
     * @param activity 视图
     * @param listener 退出回调
     */
    public void exit(Activity activity, WXExitListener listener) {
        WXControlCenter.getInstance().exit(activity, listener);
    }

    /**
     * 分享
     *
     * @param activity    视图
     * @param text        内容
     * @param mediaPath   媒体文件路径 (图片，视频，文件等)
     * @param title       标题
     * @param description 描述
     * @param extra       预留字段
     * @param listener    回调
     */
    public void share(Activity activity, String text, String mediaPath, String title, String description, String extra, WXShareListener listener) {
        // The control center takes title before text, so the arguments are reordered here rather
        // than passed in signature order.
        WXControlCenter.getInstance().share(activity, title, text, mediaPath, description, extra, listener);
    }

    /**
     * 账号监听
     *
     * @param listener 监听
     */
    public void addAccountListener(WXAccountListener listener) {
        WXControlCenter.getInstance().addAccountListener(listener);
    }

    public void bind(WXBindCallListener listener) {
        WXControlCenter.getInstance().bind(listener);
    }

    public void authenticate(WXAuthenticateCallListener listener) {
        WXControlCenter.getInstance().authenticate(listener);
    }

    /**
     * Each lifecycle method below only forwards to the control center's method of the same name
     * with the same arguments.
     */
    public void onStart(Activity activity) {
        WXControlCenter.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        WXControlCenter.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        WXControlCenter.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        WXControlCenter.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        WXControlCenter.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        WXControlCenter.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        WXControlCenter.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WXControlCenter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        WXControlCenter.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        WXControlCenter.getInstance().onSaveInstanceState(activity, outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        WXControlCenter.getInstance().onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The control center gets the permission result first, then permissionsTool, but only when
        // that field is set.
        WXControlCenter.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (permissionsTool != null) {
            permissionsTool.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Resolves the server address, preferring the address key in WXSetting and falling back to the
     * decrypted PUBLIC entry of the wxinfo asset config. If both are empty, the listener gets a
     * config error and no request or retry dialog follows.
     */
    private void requestURL(final Activity activity, final WXInitListener listener) {
        WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
        String address = "";
        if (wxSetting != null) {
            address = wxSetting.getString("address");
        }
        if (TextUtils.isEmpty(address)) {
            address = Md5Tools.decrypt((String) WXProperties.getInstance().getAssetsProConfig(activity, "wxinfo").get("PUBLIC"));
        }
        if (!TextUtils.isEmpty(address)) {
            WXRequest.onRequestUrl(activity, address, new WXHttpListener() {
                @Override
                public void onResponseSucceed(String result) {
                    try {
                        // All five keys under url_address are required; getString throws
                        // JSONException for a missing one, which takes the catch path below.
                        JSONObject object = new JSONObject(result);
                        JSONObject href = object.getJSONObject("url_address");
                        String general_url = href.getString("general_url");
                        String pay_url = href.getString("pay_url");
                        String data_url = href.getString("data_url");
                        String platform_url = href.getString("platform_url");
                        String fcm_url = href.getString("fcm_url");
                        // fcm_url is not copied into WXConfig; like the others, it is only stored
                        // through SpTools.
                        WXConfig.HOST = general_url;
                        WXConfig.CENTER = platform_url;
                        WXConfig.DATA = data_url;
                        WXConfig.PAY = pay_url;
                        Map<String, String> curl = new HashMap<>();
                        curl.put("platform_url", platform_url);
                        curl.put("general_url", general_url);
                        curl.put("pay_url", pay_url);
                        curl.put("data_url", data_url);
                        curl.put("fcm_url", fcm_url);
                        // Stores all five URLs under the same names as their JSON keys.
                        SpTools.getInstance().putAll(curl);
                        // The second init overload runs only after WXConfig holds the fetched
                        // hosts.
                        WXControlCenter.getInstance().init(activity, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response is handled like a network failure: retry dialog
                        // plus onInitFailure.
                        showTip(activity);
                        if (listener != null) {
                            listener.onInitFailure("当前网络连接失败");
                        }
                    }
                }

                @Override
                public void onResponseFailure() {
                    showTip(activity);
                    if (listener != null) {
                        listener.onInitFailure("当前网络连接失败");
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onInitFailure("WXApplication config error");
            }
        }
    }

    /**
     * Tapping OK reruns the whole onCreate sequence, including control-center init, not just the
     * request. Nothing happens if no activity or listener was stored.
     */
    private void showTip(Activity activity) {
        PAlertManager.showMessageOK(activity, "网络连接失败,请检查网络!", new PAlertManager.onClickListener() {
            @Override
            public void onClick() {
                if (listener != null && WXCommPlatform.this.activity != null) {
                    onCreate(WXCommPlatform.this.activity, listener);
                }
            }
        });
    }

    private PermissionsTool permissionsTool;
}
