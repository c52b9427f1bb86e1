/*
 * Base class for channel plugins; getInstance reflectively builds the single concrete
 * com.wx.channel.Channel. The shared login paths turn a channel login into a WXUser and report it
 * to WXControlCenter. onLoginLow and onLoginNew register a PCreateUserListener with P8SDK before
 * calling createUser, so the result arrives through that callback. A returned device_id sends the
 * user through authentication first; otherwise login succeeds at once. channel_id and channel_name
 * are static and shared, and payHandler keys a once-only notification on channel_id.
 */
package com.wx.platform.abs;

import android.app.Activity;
import android.text.TextUtils;

import com.jalralio.sdk.P8SDK;
import com.jalralio.sdk.callback.PCreateUserListener;
import com.wx.common.tools.LogTools;
import com.wx.common.tools.SpTools;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.common.WXRequest;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.control.WXInterface;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.WXGetUserInfoJson;

import java.util.Map;

public abstract class IChannel extends IPlugin {
    private static final String channel_class = "com.wx.channel.Channel";
    private static IChannel instance;
    public static String channel_id;
    public static String channel_name;

    /**
     * A failed lookup or construction returns null and leaves instance unset, so the next call
     * tries again.
     */
    public static IChannel getInstance() {
        try {
            if (instance == null) {
                instance = (IChannel) Class.forName(channel_class).getConstructor().newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return instance;
    }

    @Override
    public void exit(Activity activity) {
        WXControlCenter.getInstance().onGameExit();
    }

    @Override
    public void setChannelProperty(String channel_id, String channel_name) {
        IChannel.channel_id = channel_id;
        // An empty name becomes 用户 followed by the id, for example id 42 gives 用户42.
        IChannel.channel_name = TextUtils.isEmpty(channel_name) ? "用户" + channel_id : channel_name;
    }

    @Override
    public void onPlay800Login(String uid, String mobile, String code, Map<String, String> extras) {
        // extras must be non-null because the uid is written into it before the user is built.
        if (TextUtils.isEmpty(uid) || extras == null) {
            WXControlCenter.getInstance().onLoginFailure("登录失败,请重新登录");
            return;
        }
        // On this path the mobile number serves as the channel name.
        setChannelProperty(uid, mobile);
        extras.put("uid", uid);
        // The fixed values 116 and Play800 fill the slots that the other login paths fill with
        // signData and verify.
        WXUser wxUser = WXGetUserInfoJson.getWxUser(uid, mobile, code, "116", "Play800", extras);
        WXControlCenter.getInstance().onLoginSuccess(wxUser);
    }

    @Override
    public void onLoginLow(final String channelUid, final String channelName, final Map<String, String> data, final WXUserCallBackListener listener) {
        if (TextUtils.isEmpty(channelUid) || data == null) {
            WXControlCenter.getInstance().onLoginFailure("登录失败,请重新登录");
            return;
        }
        // Unlike onLoginNew, channel properties come from the caller's id and name before the user
        // is created.
        setChannelProperty(channelUid, channelName);
        // The listener is set before createUser because the creation result is delivered only
        // through it.
        P8SDK.getInstance().setCreateUserListener(new PCreateUserListener() {
            @Override
            public void onCreateSuccess(String result, String userName, String timestamp, String signData, String verify, String device_id) {
                data.put("uid", channelUid);
                WXUser wxUser = WXGetUserInfoJson.getWxUser(channelUid, userName, timestamp, signData, verify, data);
                // A non-empty device_id routes through authentication, using the caller's listener
                // if given and the local authenticate otherwise.
                if (!TextUtils.isEmpty(device_id)) {
                    if (listener == null) {
                        authenticate(wxUser);
                    } else {
                        listener.authenticate(wxUser);
                    }
                } else {
                    WXControlCenter.getInstance().onLoginSuccess(wxUser);
                }
            }

            @Override
            public void onCreateFailure(String msg) {
                WXControlCenter.getInstance().onLoginFailure(msg);
            }
        });
        P8SDK.getInstance().createUser(channelUid, channelName);
    }

    @Override
    public void onLoginNew(final String channelUid, final String channelName, final Map<String, String> data, final WXUserCallBackListener listener) {
        if (TextUtils.isEmpty(channelUid) || data == null) {
            WXControlCenter.getInstance().onLoginFailure("登录失败,请重新登录");
            return;
        }
        P8SDK.getInstance().setCreateUserListener(new PCreateUserListener() {
            @Override
            public void onCreateSuccess(String uid, String userName, String timestamp, String signData, String verify, String device_id) {
                // Here the id and name come from the P8SDK result, not from the channel arguments.
                setChannelProperty(uid, userName);
                data.put("uid", uid);
                WXUser wxUser = WXGetUserInfoJson.getWxUser(uid, userName, timestamp, signData, verify, data);
                if (!TextUtils.isEmpty(device_id)) {
                    if (listener == null) {
                        authenticate(wxUser);
                    } else {
                        listener.authenticate(wxUser);
                    }
                } else {
                    WXControlCenter.getInstance().onLoginSuccess(wxUser);
                }
            }

            @Override
            public void onCreateFailure(String msg) {
                WXControlCenter.getInstance().onLoginFailure(msg);
            }
        });
        P8SDK.getInstance().createUser(channelUid, channelName);
    }

    @Override
    public void payHandler(String date) {
        WXRequest.onPaySucceed(date);
        if (!TextUtils.isEmpty(channel_id)) {
            boolean repay = SpTools.getInstance().getBoolean(channel_id);
            if (!repay) {
                SpTools.getInstance().putBoolean(channel_id, true);
                WXInterface.getInstance().payHandler();
            }
        }
    }

    /**
     * Both authentication outcomes, success and cancel, lead to onLoginSuccess with the same user.
     */
    private void authenticate(final WXUser user) {
        LogTools.e("", "loading play800 authenticate");
        WXControlCenter.getInstance().authenticate(new WXAuthenticateCallListener() {
            @Override
            public void onAuthenticationSucceed(String msg) {
                WXControlCenter.getInstance().onLoginSuccess(user);
            }

            @Override
            public void onAuthenticationCancel() {
                WXControlCenter.getInstance().onLoginSuccess(user);
            }

        });

    }
}
