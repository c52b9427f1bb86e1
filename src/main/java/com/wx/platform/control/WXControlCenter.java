/*
 * Routes a game's account, payment, sharing and lifecycle calls to two back ends, the channel
 * object held in the static iChannel and the P8SDK singleton, and passes their results back to
 * listeners the game registered. initConfig must load wxSetting and init() must fetch the channel
 * before init(activity, listener); most later methods read those statics and just log and return
 * while iChannel is null. Login asks P8SDK first, which either finishes with its own user or asks
 * for a channel login. Payment first creates an order through WXRequest, then picks a route from
 * the returned list. The class implements the listener interfaces itself, so results reported to
 * this instance go to whichever game listener the latest matching call stored.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jalralio.sdk.P8SDK;
import com.jalralio.sdk.callback.PAuthenticationCallListener;
import com.jalralio.sdk.callback.PBindCallListener;
import com.jalralio.sdk.callback.PInitListener;
import com.jalralio.sdk.callback.PLoginListener;
import com.jalralio.sdk.callback.PLogoutListener;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.utils.PAlertManager;
import com.wx.common.tools.LogTools;
import com.wx.common.tools.SpTools;
import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.common.WXRequest;
import com.wx.platform.model.PMDetail;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;
import com.wx.platform.plugin.WXSharePlugin;
import com.wx.platform.utils.SplashUtil;
import com.wx.platform.utils.WXProperties;
import com.wx.pm.PMControler;
import com.wx.pm.WXListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that keeps one listener slot per kind of call, so each new call replaces
 * the listener from the previous call of that kind.
 */
public class WXControlCenter implements WXInitListener, WXLoginListener, WXPayListener, WXSwitchListener, WXExitListener, WXLogoutListener, WXAccountListener {

    private static final String TAG = "WXControlCenter";

    /**
     * Set only by init(); while it is null, the account, payment and lifecycle entry points that
     * need it log and return without doing anything.
     */
    private static IChannel iChannel;

    /**
     * Loaded by initConfig and read by getWxSetting, onInitSuccess and onCreate.
     */
    private static WXSetting wxSetting;

    /**
     * Stored by init(activity, listener); the P8SDK init callbacks set up in onInitSuccess and
     * onInitFailure report to it.
     */
    private WXInitListener initListener;

    /**
     * Also reused by the no-argument login() to repeat the last login with the same listener.
     */
    private WXLoginListener loginListener;

    private WXPayListener payListener;

    private WXSwitchListener switchListener;
    private WXExitListener exitListener;

    private WXLogoutListener logoutListener;

    /**
     * Overwritten by each entry point that receives an activity; bind and authenticate refuse to
     * run while it is null, and onInitSuccess passes it to P8SDK.initSDK.
     */
    public static Activity currentActivity;

    /**
     * Set by switchAccount so that the next onLoginSuccess or onLoginFailure goes to
     * switchListener instead of loginListener; those callbacks clear it, so one switch uses
     * exactly one login result.
     */
    private boolean isSwitch = false;

    private static WXControlCenter instance;
    /**
     * Lazy creation with a second null check inside the class lock, so two threads racing on the
     * first call still share one instance.
     */
    public static WXControlCenter getInstance() {
        if (instance == null) {
            synchronized(WXControlCenter.class) {
                if (instance == null)
                    instance = new WXControlCenter();
            }
        }
        return instance;
    }

    /**
     * 屏蔽短时间内连续调用
     */
    private boolean isCanClick = true;

    /**
     * Closes the click gate that login and pay check, and reopens it 2000 ms later. For example, a
     * second pay call 500 ms after the first returns silently, while one made 2.5 s later goes
     * through. new Handler() binds to the calling thread's Looper, so these calls need a thread
     * that has one, normally the main thread.
     */
    private void postDelayed() {
        isCanClick = false;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCanClick = true;
            }
        }, 2000);
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private WXControlCenter() {
    }

    /**
     * 初始化
     * 三方初始化
     *
     * @param activity
     * @param listener
     */
    public void init(Activity activity, WXInitListener listener) {
        // A null activity is rejected before any state changes, so the stored listener and
        // activity keep their earlier values.
        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }
        currentActivity = activity;
        this.initListener = listener;
        // getWxSetting substitutes an empty WXSetting when initConfig has not run, so the channel
        // always gets a non-null settings object.
        WXSetting setting = getWxSetting();
        if (iChannel != null) {
            LogTools.e(TAG, "init");
            // Only the channel and WXInterface start here; P8SDK is started later, in
            // onInitSuccess, after the channel reports back.
            iChannel.init(activity, setting);
            WXInterface.getInstance().onInit(activity);
        }
    }

    /**
     * 登录
     *
     * @param activity
     * @param listener
     */
    public void login(final Activity activity, WXLoginListener listener) {
        // The gate is tested before the activity check, so a call with a null activity that passes
        // the gate still closes it for 2 s.
        if (isCanClick == false) {
            return;
        }
        postDelayed();

        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }

        LogTools.e(TAG, "login");
        currentActivity = activity;
        this.loginListener = listener;
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }

        // A fresh P8SDK login listener is set before every login, so P8SDK results, including
        // those from autoLogin in switchAccount, reach the callbacks of the most recent login
        // call.
        P8SDK.getInstance().setLoginListener(new PLoginListener() {
            @Override
            public void onLoginSuccess(UserEntity entity) {
                // 登录成功
                if (entity != null) {
                    // Passes the P8SDK user to the channel under the keys uid, userName and
                    // sessionid; a null entity is treated as a failed login.
                    Map<String, String> map = new HashMap();
                    map.put("uid", entity.getUid());
                    map.put("userName", entity.getAccount());
                    map.put("sessionid", entity.getSessionid());
                    onPlay800Login(entity.getUid(), entity.getAccount(), entity.getSessionid(), map);
                } else {
                    onLoginFailure("登录失败");
                }
            }

            @Override
            public void onLoginFailure(String msg) {
                // Qualified with the outer class because this anonymous listener has its own
                // onLoginFailure, which an unqualified call would recurse into.
                WXControlCenter.this.onLoginFailure(msg);
            }

            @Override
            public void onChannelLogin() {
                // Recorded so that a later switchAccount switches through the channel rather than
                // through P8SDK logout and auto-login.
                isChannelLogin = true;
                if (iChannel != null) {
                    // The channel login is posted to the UI thread because P8SDK callbacks may
                    // arrive on another thread.
                    runOnUiThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            iChannel.login(activity);
                        }
                    });
                }
            }
        });
        P8SDK.getInstance().login();
    }


    /**
     * 支付
     *
     * @param activity
     * @param payInfo
     * @param listener
     */
    public void pay(final Activity activity, final WXPayInfo payInfo, final WXPayListener listener) {
        if (isCanClick == false) {
            return;
        }
        postDelayed();

        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }

        LogTools.e(TAG, "pay");
        currentActivity = activity;
        this.payListener = listener;
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }

        // An empty IChannel.channel_id ends the payment with a please-log-in-again message before
        // any order request is made.
        if (TextUtils.isEmpty(IChannel.channel_id)) {
            listener.onPayFailure("登录失败,请重新登录", payInfo.getOrderId());
            return;
        }

        // The order request decides the payment route: a failure message, or a list of PMDetail
        // entries that choose between channel payment and PMControler.
        WXRequest.onCreateOrderRequest(activity, IChannel.channel_id, IChannel.channel_name, payInfo, new WXOrderCallBackListener() {
            @Override
            public void orderFailure(String msg) {
                // The game listener hears about the failure only after the user taps OK on the
                // dialog.
                PAlertManager.showMessageOK(activity, msg, new PAlertManager.onClickListener() {
                    @Override
                    public void onClick() {
                        listener.onPayFailure(msg, payInfo.getOrderId());
                    }
                });

            }

            @Override
            public void orderSuccess(List<PMDetail> list) {
                // No entries at all means the channel handles the payment.
                if (list == null || list.size() <= 0) {
                    runOnUi();
                    return;
                }

                // A single entry whose paytype is "6" also goes to the channel. For example,
                // [{paytype "6"}] calls iChannel.pay, while [{"6"}, {"1"}] continues to
                // PMControler.
                if (list.size() == 1) {
                    if ("6".equals(list.get(0).getPaytype())) {
                        runOnUi();
                        return;
                    }
                }

                // PMControler is used only when the settings report isSuccessful(); otherwise the
                // game gets a configuration failure for this order.
                if (getWxSetting().isSuccessful()) {
                    // The price is turned into a string by concatenating it with "".
                    PMControler.getInstance().pm(activity, list, payInfo.getOrderId(), payInfo.getProductName(), payInfo.getPrice() + "", new WXListener() {
                        @Override
                        public void onSuccess() {
                            // The game is told first and the channel's payHandler is called
                            // second, the same order onPaySuccess uses.
                            listener.onPaySuccess(payInfo.getOrderId());
                            iChannel.payHandler(payInfo.getOrderId());
                        }

                        @Override
                        public void onFailure(String msg) {
                            listener.onPayFailure(msg, payInfo.getOrderId());
                        }

                        @Override
                        public void onChannel() {
                            // PMControler can send the payment back to the channel route through
                            // this callback.
                            runOnUi();
                        }
                    });
                } else {
                    listener.onPayFailure("初始化失败,检查WXApplication配置", payInfo.getOrderId());
                }
            }

            // Shared by the three channel fallbacks above; it runs iChannel.pay on the UI thread
            // with the original activity and payInfo.
            public void runOnUi() {
                runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        iChannel.pay(activity, payInfo);
                    }
                });
            }
        });
    }

    /**
     * Only onChannelLogin assigns it, always to true; switchAccount reads it.
     */
    private boolean isChannelLogin = false;


    /**
     * 切换账号
     *
     * @param activity
     * @param listener
     */
    @Deprecated
    public void switchAccount(final Activity activity, WXSwitchListener listener) {
        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }

        LogTools.e(TAG, "switchAccount");
        currentActivity = activity;
        this.switchListener = listener;
        // Set before the channel check, so even if the method returns early, the next login result
        // goes to switchListener.
        isSwitch = true;
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }

        runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                // Channel logins switch through the channel. Otherwise P8SDK logs out and then
                // auto-logs in, and the result returns through the PLoginListener set by the last
                // login call.
                if (isChannelLogin) {
                    iChannel.switchAccount(activity);
                } else {
                    P8SDK.getInstance().logout();
                    P8SDK.getInstance().autoLogin();
                }
            }
        });
    }

    /**
     * 提交数据
     *
     * @param activity
     * @param submitData
     */
    public void submitRoleData(Activity activity, SubmitData submitData) {
        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }

        // The channel gets the data first. Then sdkUid and sdkName are filled in before
        // WXInterface receives the same object. sdkName falls back to channel_id when channel_name
        // is empty, so name "" with id "42" gives sdkName "42".
        iChannel.submitRoleData(activity, submitData);

        submitData.setSdkUid(IChannel.channel_id);
        submitData.setSdkName(!TextUtils.isEmpty(IChannel.channel_name) ? IChannel.channel_name : IChannel.channel_id);
        WXInterface.getInstance().submitRoleData(activity, submitData);
    }

    /**
     * 登出
     *
     * @param activity
     * @param listener
     */
    public void logout(final Activity activity, WXLogoutListener listener) {
        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }

        LogTools.e(TAG, "logout");
        currentActivity = activity;
        this.logoutListener = listener;
        // The channel logout is posted to the UI thread while P8SDK.logout runs at once on the
        // calling thread, so P8SDK may finish its logout before the channel starts.
        runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                iChannel.logout(activity);
            }
        });

        P8SDK.getInstance().logout();
    }

    /**
     * 退出
     *
     * @param activity
     * @param listener
     */

    public void exit(final Activity activity, WXExitListener listener) {
        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }

        LogTools.e(TAG, "exit");
        currentActivity = activity;
        // The listener and activity are stored before the iChannel check, so exit callbacks can
        // still reach this listener even when the method then returns early.
        this.exitListener = listener;
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }

        // As with logout, the channel exit is posted to the UI thread and P8SDK.exit runs right
        // away.
        runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                iChannel.exit(activity);
            }
        });

        P8SDK.getInstance().exit();
    }


    /**
     * 绑定手机
     *
     * @param listener
     */
    public void bind(final WXBindCallListener listener) {
        // No activity is passed in, but the last activity seen must exist before P8SDK is asked to
        // bind a mobile number; both results go straight to the given listener.
        if (currentActivity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }

        LogTools.e(TAG, "bind");
        P8SDK.getInstance().bindingMobile(new PBindCallListener() {
            @Override
            public void onBindSucceed(String msg) {
                listener.onBindSucceed(msg);
            }

            @Override
            public void onBindFailure(String msg) {
                listener.onBindFailure(msg);
            }
        });
    }

    /**
     * 身份认证
     *
     * @param listener
     */
    public void authenticate(final WXAuthenticateCallListener listener) {
        // Unlike bind, a null listener is rejected here too; success and cancel are forwarded
        // unchanged.
        if (currentActivity == null || listener == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }

        LogTools.e(TAG, "authenticate");
        P8SDK.getInstance().authenticate(new PAuthenticationCallListener() {
            @Override
            public void onAuthenticationSucceed(String msg) {
                listener.onAuthenticationSucceed(msg);
            }

            @Override
            public void onAuthenticationCancel() {
                listener.onAuthenticationCancel();
            }
        });
    }

    /**
     * 分享
     *
     * @param activity
     * @param title
     * @param text
     * @param imageUrl
     * @param url
     * @param site
     * @param wxShareListener
     */

    public void share(Activity activity, String title, String text, String imageUrl, String url, String site, WXShareListener wxShareListener) {
        if (activity == null) {
            LogTools.e(TAG, "current activity may be null");
            return;
        }

        LogTools.e(TAG, "share");
        // Sharing goes straight to WXSharePlugin and uses no channel or P8SDK state.
        WXSharePlugin.getInstance().showShare(activity, title, text, imageUrl, url, site, wxShareListener);
    }

    /**
     * One slot: each call to setActivityListener replaces the earlier listener, and every
     * lifecycle method below forwards to it only when it is set.
     */
    private WXActivityListener activityListener;

    public void setActivityListener(WXActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    private WXAccountListener accountListener;

    /**
     * Despite the name, this replaces any earlier account listener rather than adding to a list.
     */
    public void addAccountListener(WXAccountListener accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * Called from the P8SDK login success callback above with the uid, account, session id and the
     * same values as a map.
     */
    public void onPlay800Login(String uid, String name, String token, Map<String, String> params) {
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }
        iChannel.onPlay800Login(uid, name, token, params);
    }

    /**
     * Forwards to the channel together with the caller's callback; this class does not take part
     * in the result.
     */
    public void onLoginLow(String channelUid, String channelName, Map<String, String> params, WXUserCallBackListener loginCallBackListener) {
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }
        iChannel.onLoginLow(channelUid, channelName, params, loginCallBackListener);
    }

    /**
     * Same forwarding as onLoginLow, through the channel's onLoginNew.
     */
    public void onLoginNew(String channelUid, String channelName, Map<String, String> params, WXUserCallBackListener loginCallBackListener) {
        if (iChannel == null) {
            LogTools.e(TAG, "iChannel==null");
            return;
        }

        iChannel.onLoginNew(channelUid, channelName, params, loginCallBackListener);
    }


    public void getInfant(final String token, final String userName) {
        // Forwards straight to P8SDK, with no activity or channel check.
        P8SDK.getInstance().getInfant(token, userName);
    }

    /**
     * 初始化
     */
    public void init() {
        // Must run before any entry point that needs the channel; until then they log
        // iChannel==null and return.
        iChannel = IChannel.getInstance();

    }

    /**
     * 初始化配置数据
     */
    public void initConfig(Context context) {
        // Loads the settings read by getWxSetting, onInitSuccess and onCreate, and prepares
        // SpTools with the same context.
        wxSetting = WXProperties.getInstance().getPropertiesData(context);
        LogTools.e(TAG, "initConfig ");
        SpTools.getInstance().init(context);
    }

    /**
     * The fallback is a new empty WXSetting on each call, so changes made to it are not kept, and
     * each call without a configuration logs the error again.
     */
    public WXSetting getWxSetting() {
        if (wxSetting != null) {
            return wxSetting;
        } else {
            LogTools.e(TAG, "初始化失败,检查WXApplication配置");
            return new WXSetting();
        }
    }

    //===============android生命周期

    public void onCreate(Activity activity) {
        if (activityListener != null) {
            LogTools.e(TAG, "onCreate");
            activityListener.onCreate(activity);
        }

        // Reads wxSetting directly instead of through getWxSetting, so initConfig must have run
        // before onCreate; the splash time and color come from the "time" and "color" keys, and
        // finishing the splash triggers nothing.
        SplashUtil.channelSplash(activity, wxSetting.getInt("time"), wxSetting.getString("color"), new SplashUtil.Splash() {
            @Override
            public void onFinished() {
            }
        });


        WXInterface.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        if (activityListener != null) {
            LogTools.e(TAG, "onStart");
            activityListener.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityListener != null) {
            LogTools.e(TAG, "onRestart");
            activityListener.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityListener != null) {
            LogTools.e(TAG, "onResume");
            activityListener.onResume(activity);
        }
        // Order on resume: game listener, then WXInterface, then P8SDK.
        WXInterface.getInstance().onResume(activity);
        //调用P8SDK的onResume
        P8SDK.getInstance().onResume();
    }

    public void onPause(Activity activity) {
        if (activityListener != null) {
            LogTools.e(TAG, "onPause");
            activityListener.onPause(activity);
        }

        // Pause uses the same order as resume: game listener, then WXInterface, then P8SDK.
        WXInterface.getInstance().onPause(activity);
        //调用P8SDK的onPause
        P8SDK.getInstance().onPause();
    }

    public void onStop(Activity activity) {
        if (activityListener != null) {
            LogTools.e(TAG, "onStop");
            activityListener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityListener != null) {
            LogTools.e(TAG, "onDestroy");
            activityListener.onDestroy(activity);
        }
        //调用P8SDK的onDestroy
        P8SDK.getInstance().onDestroy();
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        if (activityListener != null) {
            LogTools.e(TAG, "onNewIntent");
            activityListener.onNewIntent(activity, newIntent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            LogTools.e(TAG, "onActivityResult");
            activityListener.onActivityResult(activity, requestCode, resultCode, data);
        }
        // P8SDK always sees activity results, after the game's listener.
        P8SDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activityListener != null) {
            LogTools.e(TAG, "onConfigurationChanged");
            activityListener.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (activityListener != null) {
            LogTools.e(TAG, "onSaveInstanceState");
            activityListener.onSaveInstanceState(activity, outState);
        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (activityListener != null) {
            LogTools.e(TAG, "onRestoreInstanceState");
            activityListener.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            LogTools.e(TAG, "onRequestPermissionsResult");
            activityListener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        // Permission results go to the game's listener first, then to P8SDK.
        P8SDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    /**
     * 在UI线程执行
     *
     * @param activity
     * @param runnable
     */
    public void runOnUiThread(final Activity activity, final Runnable runnable) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread and otherwise
        // posts it; callers have already rejected a null activity.
        activity.runOnUiThread(runnable);
    }

    /**
     * 使用上次的参数重新调起登录
     */
    public void login() {
        // Replays the last login with its activity and listener; it does nothing if no login has
        // been made yet, and it is still subject to the 2 s gate.
        if (currentActivity != null && loginListener != null) {
            this.login(currentActivity, loginListener);
        }
    }


//===============interface callback

    /**
     * 初始化成功
     */
    @Override
    public void onInitSuccess() {
        InitInfo info = new InitInfo();
        WXSetting setting = getWxSetting();
        // Prefers the "site" and "key" entries and falls back to "play800_site" and "play800_key".
        // For example, a configuration with only play800_site set uses that value.
        String site = setting.getString(setting.containsKey("site") ? "site" : "play800_site");
        String key = setting.getString(setting.containsKey("key") ? "key" : "play800_key");

        info.setAid(setting.getString("play800_aid"));
        info.setChannelId(setting.getString("channel"));
        info.setSite(site);
        info.setKey(key);
        // The init and logout listeners are set before initSDK so that no early P8SDK callback is
        // missed.
        P8SDK.getInstance().setInitListener(new PInitListener() {
            @Override
            public void onInitSuccess(String msg) {
                if (initListener != null) {
                    initListener.onInitSuccess();
                }
            }

            @Override
            public void onInitFailure(String msg) {
                if (initListener != null) {
                    initListener.onInitFailure(msg);
                }
            }
        });
        // The float button's account switch logs the SDK out; the game hears it as an account logout.
        P8SDK.getInstance().setLogoutListener(new PLogoutListener() {
            @Override
            public void onLogoutSuccess(String msg) {
                // Routes to the game's account listener, not to logoutListener.
                onAccountLogout();
            }
        });
        P8SDK.getInstance().initSDK(currentActivity, info);
    }

    /**
     * 初始化失败
     *
     * @param errorMsg
     */

    @Override
    public void onInitFailure(String errorMsg) {
        // A channel init failure goes straight to the game, and P8SDK is never initialized.
        if (initListener != null) {
            initListener.onInitFailure(errorMsg);
        }
    }

    /**
     * 三方返回登录成功
     *
     * @param user
     */
    @Override
    public void onLoginSuccess(WXUser user) {
        // A pending switch takes the result and clears isSwitch. Otherwise the login listener gets
        // it and the P8SDK float tool is shown, which happens only for an ordinary login.
        if (switchListener != null && isSwitch) {
            isSwitch = false;
            switchListener.onSwitchSuccess(user);
        } else if (loginListener != null) {
            loginListener.onLoginSuccess(user);
            P8SDK.getInstance().showFloatTool();

        }

    }

    /**
     * 请求或者三方返回登录失败
     *
     * @param errorMsg 失败时提示
     */
    @Override
    public void onLoginFailure(String errorMsg) {
        // Routes failures the same way as onLoginSuccess; failures from the P8SDK login listener
        // also arrive here.
        if (switchListener != null && isSwitch) {
            isSwitch = false;
            switchListener.onSwitchFailure(errorMsg);
        } else if (loginListener != null) {
            loginListener.onLoginFailure(errorMsg);
        }
    }

    @Override
    public void onLogoutSuccess() {

        // Logout results reach only the listener stored by the last logout call.
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    @Override
    public void onLogoutFailure(String msg) {

        if (logoutListener != null) {
            logoutListener.onLogoutFailure(msg);
        }
    }

    /**
     * 账号注销回调
     */
    @Override
    public void onAccountLogout() {
        // Reports to the listener from addAccountListener; the P8SDK logout listener set in
        // onInitSuccess also leads here.
        if (accountListener != null) {
            accountListener.onAccountLogout();
        }
    }

    @Override
    public void onSwitchSuccess(WXUser user) {
        // Forwards directly and leaves isSwitch unchanged, unlike the switch path inside
        // onLoginSuccess.
        if (switchListener != null) {
            switchListener.onSwitchSuccess(user);
        }
    }

    @Override
    public void onSwitchFailure(String errorMsg) {
        if (switchListener != null) {
            switchListener.onSwitchFailure(errorMsg);
        }

    }

    @Override
    public void onExitSuccess() {
        // The exit callbacks report to the listener stored by the last exit call.
        if (exitListener != null) {
            exitListener.onExitSuccess();
        }
    }

    @Override
    public void onGameExit() {
        if (exitListener != null) {
            exitListener.onGameExit();
        }
    }

    @Override
    public void onExitFailure(String errorMsg) {
        if (exitListener != null) {
            exitListener.onExitFailure(errorMsg);
        }

    }


    @Override
    public void onPaySuccess(String orderId) {
        // Mirrors the PMControler success path: the game is told first, then the channel's
        // payHandler gets the order id.
        if (payListener != null) {
            payListener.onPaySuccess(orderId);
        }
        if (iChannel != null) {
            iChannel.payHandler(orderId);
        }
    }

    @Override
    public void onPayFailure(String msg, String orderId) {
        // Failures reach only the game listener; the channel is not told.
        if (payListener != null) {
            payListener.onPayFailure(msg, orderId);
        }
    }
}
