/*
 * Adapts the MiCommplatform game SDK to the WXControlCenter contract. Login, pay and exit call the
 * SDK and translate its numeric result code into a WXControlCenter success or failure callback,
 * while init and logout report success straight away. The WXControlCenter singleton is the shared
 * point where every reported outcome lands, and its WXSetting supplies the app credentials. The
 * SDK is initialised from initOnApplication at application creation, so that must run before
 * login, pay, role submission or exit. Activity lifecycle events reach the SDK only after
 * setActivityListener has registered its forwarding listener.
 */
package com.wx.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK调用实现类
 */
public class Platform {

    /**
     * Single shared adapter, created lazily by getInstance and not replaced afterwards.
     */
    private static Platform instance;

    private Platform () {

    }

    public static Platform getInstance() {

        // Checked once outside the lock so later calls skip locking, and again inside it so two
        // threads racing on the first call still create only one Platform.
        if (instance == null) {
            synchronized (Platform.class) {
                if (instance == null) {
                    instance = new Platform();
                }
            }
        }
        return instance;
    }

    /**
     * 监听Activity生命周期
     */
    public void setActivityListener() {

        // Only onCreate and onDestroy are passed on to the SDK; every other lifecycle event is
        // accepted and ignored.
        WXControlCenter.getInstance().setActivityListener(new WXActivityListener() {

            @Override
            public void onCreate(Activity activity) {
                MiCommplatform.getInstance().onMainActivityCreate(activity);
            }

            @Override
            public void onStart(Activity activity) {
            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {
                MiCommplatform.getInstance().onMainActivityDestory(activity);
            }


            @Override
            public void onNewIntent(Activity activity, Intent intent) {
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            }

            @Override
            public void onSaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        });
    }

    /**
     * 通道初始化
     */
    public void init(Activity activity, WXSetting setting) {
        // Reports initialisation as done at once without touching the SDK or the setting; SDK
        // setup happens in initOnApplication instead.
        WXControlCenter.getInstance().onInitSuccess();
    }

    /**
     * 初始化Application
     */
    public void initOnApplication(Application application) {

        WXSetting wxSetting = WXControlCenter.getInstance().getWxSetting();
        // When the setting did not load successfully the SDK is not initialised and nothing is
        // reported.
        if (wxSetting.isSuccessful()) {


            MiAppInfo appInfo = new MiAppInfo();
            // The SDK credentials come from the setting's AppID and AppKey entries.
            appInfo.setAppId(wxSetting.getString("AppID"));
            appInfo.setAppKey(wxSetting.getString("AppKey"));
            // The init listener ignores both the splash end and the finished-init event, so
            // initialisation results never reach WXControlCenter.
            MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {

                @Override
                public void onMiSplashEnd() {
                }

                @Override
                public void finishInitProcess(List<String> loginMethods, int gameConfig) {
                }
            });
        }
    }

    /**
     * 登录 (登录后、切换账号会触发)
     */
    public void login(Activity activity) {

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                switch (code) {
                    case 0:
                        // The SDK uid serves as both identifiers passed to onLoginNew, and the
                        // extra map carries it again as channelUid together with the session id
                        // and a fixed version string.
                        String uid = info.getUid();
                        String session = info.getSessionId();
                        Map<String, String> map = new HashMap<>();
                        map.put("channelUid", uid);
                        map.put("version", "3.1.2");
                        map.put("session", session);
                        WXControlCenter.getInstance().onLoginNew(uid, uid, map, null);
                        break;
                    // Cancel and this failure code each report their own text; any unlisted code
                    // falls to the generic failure below.
                    case -12:
                        WXControlCenter.getInstance().onLoginFailure("取消登录");
                        break;
                    case -102:
                        WXControlCenter.getInstance().onLoginFailure("登陆失败");
                        break;
                    // No callback is made for this code, so the caller receives neither success
                    // nor failure for this attempt.
                    case -18006:
                        break;
                    default:
                        WXControlCenter.getInstance().onLoginFailure("登录失败");
                        break;
                }
            }
        });
    }

    /**
     * SDK内部进行数据传递 (在需要上报的时机触发)
     */
    public void submitRoleData(Activity activity, SubmitData submitData) {

        RoleData roleData = new RoleData();
        roleData.setLevel(submitData.getRoleLevel());
        roleData.setRoleId(submitData.getRoleId());
        roleData.setRoleName(submitData.getRoleName());
        // The SDK's server and zone fields are both filled from the submitted zone id and zone
        // name.
        roleData.setServerId(submitData.getZoneId());
        roleData.setServerName(submitData.getZoneName());
        roleData.setZoneId(submitData.getZoneId());
        roleData.setZoneName(submitData.getZoneName());
        MiCommplatform.getInstance().submitRoleData(activity, roleData);
    }

    /**
     * 切换账号(默认切换到登录界面)
     */
    public void switchAccount(Activity activity) {
        // Switching just starts a new SDK login; its result arrives through the same login
        // callbacks.
        login(activity);
    }

    /**
     * 登出
     */
    public void logout(Activity activity) {
        // The SDK is not asked to log out; success is reported straight away.
        WXControlCenter.getInstance().onLogoutSuccess();
    }

    /**
     * 支付
     */
    public void pay(Activity activity, final WXPayInfo payInfo) {

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The game's order id is sent to the SDK and reused in the callbacks below so the caller
        // can match the result to its order.
        miBuyInfo.setCpOrderId(payInfo.getOrderId());
        miBuyInfo.setCpUserInfo(payInfo.getExtraInfo());
        // The price is divided by 100 before being passed as the amount, e.g. a price of 600 gives
        // 6.
        miBuyInfo.setAmount(payInfo.getPrice()/100);
        // The extra bundle carries role details; only the role name, role id and server id come
        // from the pay info, the other entries are fixed "0" values.
        Bundle mBundle = new Bundle();
        mBundle.putString("balance", "0"); // 余额
        mBundle.putString("vip", "0"); // VIP等级
        mBundle.putString("lv", "0"); // 角色等级
        mBundle.putString("partyName", "0"); // 工会、帮派
        mBundle.putString("roleName", payInfo.getRoleName()); // 角色名称
        mBundle.putString("roleId", payInfo.getRoleId()); // 角色id
        // serverName is filled with the server id, not a display name.
        mBundle.putString("serverName", payInfo.getServerId()); // 所在服、分区
        miBuyInfo.setExtraInfo(mBundle); // 设置extension字段。
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,
                new OnPayProcessListener() {

                    @Override
                    public void finishPayProcess(int code) {
                        switch (code) {
                            case 0:
                                WXControlCenter.getInstance()
                                        .onPaySuccess(payInfo.getOrderId());
                                break;
                            case -18004:
                                WXControlCenter.getInstance().onPayFailure("取消购买",
                                        payInfo.getOrderId());
                                break;
                            // This code produces no callback, so the order stays unresolved from
                            // the caller's side.
                            case -18006:
                                break;
                            // This code and every unlisted code report the same failure text.
                            case -18003:
                                WXControlCenter.getInstance().onPayFailure("购买失败",
                                        payInfo.getOrderId());
                                break;
                            default:
                                WXControlCenter.getInstance().onPayFailure("购买失败",
                                        payInfo.getOrderId());
                                break;
                        }
                    }
                });
    }

    /**
     * 退出
     */
    public void exit(Activity activity) {

        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                switch (code) {
                    // Only 10001 confirms the exit; any other code is reported as a cancelled
                    // exit.
                    case 10001:
                        WXControlCenter.getInstance().onExitSuccess();
                        break;
                    default:
                        WXControlCenter.getInstance().onExitFailure("退出取消");
                        break;
                }
            }
        });
    }
}
