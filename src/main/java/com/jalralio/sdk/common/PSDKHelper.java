/*
 * Runs the SDK session from one singleton with static state. initSDK must run first: it stores the
 * activity that every dialog, page, preference read and database call uses, and its answer decides
 * whether login goes to the channel or to the account dialog. Login, createUser, pay,
 * certification and phone binding each send a PRequest and turn the answer into calls on the
 * game's listeners or into SDK screens. nowLoginUser is the shared session: login and createUser
 * set it, pay and the dialogs read its uid, and logout clears it. The anti-addiction timer follows
 * the activity's resume, pause and destroy, and logout or exit stop it together with the float
 * button.
 */
package com.jalralio.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalralio.sdk.activity.PayViewActivity;
import com.jalralio.sdk.activity.WebViewActivity;
import com.jalralio.sdk.base.PBaseDialog;
import com.jalralio.sdk.callback.FloastCallBack;
import com.jalralio.sdk.callback.PAuthenticationCallListener;
import com.jalralio.sdk.callback.PBindCallListener;
import com.jalralio.sdk.callback.PCallBack;
import com.jalralio.sdk.callback.PCreateUserListener;
import com.jalralio.sdk.callback.PInitListener;
import com.jalralio.sdk.callback.PLoginListener;
import com.jalralio.sdk.callback.PLogoutListener;
import com.jalralio.sdk.callback.PPayListener;
import com.jalralio.sdk.custom.Buoy;
import com.jalralio.sdk.login.PLoginDialog;
import com.jalralio.sdk.model.HttpStatus;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.ServerData;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.model.UserInfo;
import com.jalralio.sdk.net.PRequest;
import com.jalralio.sdk.utils.PAlertManager;
import com.jalralio.sdk.utils.PTools;
import com.jalralio.sdk.utils.SPutils;

import java.util.List;

/**
 * Does the work of P8SDK: the session, the SDK's dialogs and pages, the float button and the
 * anti-addiction timer.
 */
public class PSDKHelper {
    /**
     * Built on first use by getInstance; the listeners, the activity and the session are static,
     * so the static getters can reach them without an instance.
     */
    private static PSDKHelper instance;
    /**
     * Set only by initSDK and null before it; the URL getters, dialogs, pages and the float button
     * all depend on it.
     */
    private static Activity activity;
    private static PInitListener initListener;
    private static PLoginListener loginListener;
    private static PLogoutListener logoutListener;
    private static PPayListener payListener;
    private static PCreateUserListener createUserListener;
    /**
     * The session user, or null when nobody is logged in; nowUid turns null into an empty uid.
     */
    private static UserInfo nowLoginUser;
    /**
     * Kept from initSDK so that createUser can send it with the channel user.
     */
    private InitInfo initInfo;
    /** The init answer hands this site's login to the channel. */
    private boolean channelLogin;

    public static synchronized PSDKHelper getInstance() {
        if (instance == null) {
            instance = new PSDKHelper();
        }
        return instance;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static PLoginListener getLoginListener() {
        return loginListener;
    }

    public static PLogoutListener getLogoutListener() {
        return logoutListener;
    }

    public static PPayListener getPayListener() {
        return payListener;
    }

    public static UserInfo getNowLoginUser() {
        return nowLoginUser;
    }

    /**
     * Reads the URL from preferences through SPutils and falls back to an empty string when no
     * value was stored.
     */
    public static String getGeneralUrl() {
        return SPutils.getUtils(activity).getString("general_url", "");
    }

    public static String getPAYUrl() {
        return SPutils.getUtils(activity).getString("pay_url", "");
    }

    public void setInitListener(PInitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(PLoginListener listener) {
        loginListener = listener;
    }

    public void setLogoutListener(PLogoutListener listener) {
        logoutListener = listener;
    }

    public void setPayListener(PPayListener listener) {
        payListener = listener;
    }

    public void setCreateUserListener(PCreateUserListener listener) {
        createUserListener = listener;
    }

    public void setNowLoginUser(UserInfo userInfo) {
        nowLoginUser = userInfo;
    }

    /**
     * Returns an empty string instead of null while nobody is logged in, so callers can put it
     * straight into requests.
     */
    private static String nowUid() {
        return nowLoginUser == null ? "" : nowLoginUser.getUid();
    }

    /**
     * Stores the activity and the settings before the request, so everything the answer triggers
     * can use them. On success it reads channel_login, where 1 means channel login, and
     * update_url. On a refusal the server's message goes to the init listener; when no answer
     * comes back, a fixed network message goes instead.
     */
    public void initSDK(final Activity activity, InitInfo initInfo) {
        PSDKHelper.activity = activity;
        this.initInfo = initInfo;
        PRequest.init(initInfo, new PCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                channelLogin = data.get("channel_login").getAsInt() == 1;
                final String updateUrl = data.get("update_url").getAsString();
                // A non-empty update_url shows the update notice, and confirming it downloads the
                // URL. The notice does not hold init back: onInitSuccess fires right after the
                // notice is shown.
                if (!TextUtils.isEmpty(updateUrl)) {
                    final PDownload download = new PDownload();
                    download.showNoticeDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download.download(activity, updateUrl, null);
                        }
                    });
                }
                if (initListener != null) {
                    initListener.onInitSuccess("初始化成功");
                }
            }

            @Override
            public void onFailure(HttpStatus<JsonObject> data) {
                super.onFailure(data);
                if (initListener != null) {
                    initListener.onInitFailure(data.getData().getMsg());
                }
            }

            @Override
            public void onError(okhttp3.Request request, Exception e) {
                super.onError(request, e);
                if (initListener != null) {
                    initListener.onInitFailure("当前网络异常,请检查网络设置");
                }
            }
        });
    }

    /** Hands the login to the channel when init said so, else shows the account login dialog. */
    public void login() {
        // Depends on initSDK's answer; until that answer arrives channelLogin is false, so the
        // account dialog is shown.
        if (channelLogin) {
            loginListener.onChannelLogin();
        } else {
            new PLoginDialog().show();
        }
    }

    /** Logs the last account in without the dialog; with none saved, shows the dialog. */
    public void officialLogin() {
        // getAll returns accounts newest first, so index 0 is the account that logged in last.
        List<UserInfo> accounts = PDBHelper.getInstance().getAll();
        if (accounts.isEmpty()) {
            new PLoginDialog().show();
        } else {
            // Builds the dialog without showing it; autoLogin sends the saved account and password
            // directly.
            new PLoginDialog().autoLogin(accounts.get(0));
        }
    }

    /** Makes the SDK user of the channel user. */
    public void createUser(String uid, String name) {
        // Call setCreateUserListener first, because every outcome of this request goes to that
        // listener.
        PRequest.createUser(initInfo, uid, name, new PCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                String uid = data.get("uid").getAsString();
                String userName = data.get("userName").getAsString();
                String timestamp = data.get("timestamp").getAsString();
                // The session becomes this user with no password, sessionid or idcard, and with
                // istemp "0", so the temporary-account check does not match it.
                nowLoginUser = new UserInfo(uid, userName, null, timestamp, null, "0");
                createUserListener.onCreateSuccess(uid, userName, timestamp, data.get("signData").getAsString(),
                        data.get("verify").getAsString(), data.get("device_id").getAsString());
            }

            @Override
            public void onFailure(HttpStatus<JsonObject> data) {
                super.onFailure(data);
                createUserListener.onCreateFailure(data.getData().getMsg());
            }

            @Override
            public void onError(okhttp3.Request request, Exception e) {
                super.onError(request, e);
                createUserListener.onCreateFailure("当前网络异常,请检查网络设置");
            }
        });
    }

    /** Opens the pay page of an SDK order made for the game's order. */
    public void pay(final PayInfo payInfo) {
        // With no session no order is made, and the game gets a failure tagged with its own order
        // id.
        if (nowLoginUser == null) {
            payListener.onPayFailure("登录失败,请重新登录", payInfo.getCp_order_id());
            return;
        }
        // The server answers with the pay page URL and its own order id; both go into the
        // PayViewActivity intent together with the game's order id.
        PRequest.createOrder(nowUid(), payInfo, new PCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                Intent intent = new Intent(activity, PayViewActivity.class);
                intent.putExtra("pay_url", data.get("pay_url").getAsString());
                intent.putExtra("order_id", data.get("order_id").getAsString());
                intent.putExtra("cp_order_id", payInfo.getCp_order_id());
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(HttpStatus<JsonObject> data) {
                super.onFailure(data);
                payListener.onPayFailure(data.getData().getMsg(), payInfo.getCp_order_id());
            }

            @Override
            public void onError(okhttp3.Request request, Exception e) {
                super.onError(request, e);
                payListener.onPayFailure("当前网络异常,请检查网络设置", payInfo.getCp_order_id());
            }
        });
    }

    /** The real-name dialog; the listener may be null. */
    public void certification(String uid, String idcard, final PAuthenticationCallListener listener) {
        // An empty or null uid falls back to the session's uid, or to an empty string when nobody
        // is logged in.
        final String userId = TextUtils.isEmpty(uid) ? nowUid() : uid;
        final PBaseDialog dialog = PTools.getThisDialog(activity, "p_certification_dialog", "p_dialog");
        dialog.PFindViewById("p_cert_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The idcard is read once, before the request, so the success handler stores
                // exactly the value that was sent.
                final String card = text(dialog, "p_cert_idcard");
                PRequest.certification(userId, text(dialog, "p_cert_name"), card, new PCallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        dialog.dismiss();
                        // The session's idcard is updated only when the certified uid is the
                        // session's own, so the session no longer looks uncertified.
                        if (nowLoginUser != null && userId.equals(nowLoginUser.getUid())) {
                            nowLoginUser.setIdcard(card);
                        }
                        if (listener != null) {
                            listener.onAuthenticationSucceed("认证成功");
                        }
                    }
                });
            }
        });
        // Closing counts as a cancel; the listener is null-checked here, as in the success path.
        dialog.PFindViewById("p_cert_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAuthenticationCancel();
                }
            }
        });
        dialog.show();
    }

    /** The phone binding dialog of the logged-in user. */
    public void bindingMobile(final PBindCallListener listener) {
        // The listener must not be null, because the submit answer and the close button both call
        // it without a check.
        final PBaseDialog dialog = PTools.getThisDialog(activity, "p_bind_dialog", "p_dialog");
        dialog.PFindViewById("p_bind_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binds the phone to the session's uid, or to an empty uid when nobody is logged
                // in.
                PRequest.bindPhone(nowUid(), text(dialog, "p_bind_phone"), new PCallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        dialog.dismiss();
                        listener.onBindSucceed("绑定成功");
                    }

                    @Override
                    public void onFailure(HttpStatus<JsonObject> data) {
                        super.onFailure(data);
                        listener.onBindFailure(data.getData().getMsg());
                    }
                });
            }
        });
        dialog.PFindViewById("p_bind_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing without submitting is reported as a failure with a cancel message.
                listener.onBindFailure("取消绑定");
            }
        });
        dialog.show();
    }

    /**
     * Finds a dialog field by its resource name and trims the text; the id must name an EditText,
     * or the cast throws.
     */
    private static String text(PBaseDialog dialog, String id) {
        return ((EditText) dialog.PFindViewById(id)).getText().toString().trim();
    }

    /** Opens an H5 page. */
    public void loadUrl(String url) {
        // WebViewActivity receives the page in its "url" extra.
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", url));
    }

    /** The float button: its click offers the user centre and the account switch. */
    public void showFloatTool() {
        // The Buoy is looked up through the stored activity; init gives it the click handler
        // before addBuoy puts it on screen.
        Buoy buoy = Buoy.getInstance(activity);
        buoy.init(new FloastCallBack() {
            @Override
            public void onClick() {
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"用户中心", "切换账号"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // The user centre opens platform_url from preferences with the
                                    // session uid appended, for example base?uid=123; when nobody
                                    // is logged in the uid is empty.
                                    loadUrl(SPutils.getUtils(activity).getString("platform_url", "") + "?uid=" + nowUid());
                                } else {
                                    // The account switch first logs out, which clears the session
                                    // and removes the button, and then tells the logout listener.
                                    logout();
                                    if (logoutListener != null) {
                                        logoutListener.onLogoutSuccess("切换账号");
                                    }
                                }
                            }
                        })
                        .show();
            }
        });
        buoy.addBuoy();
    }

    public void closeFloatTool() {
        // Skipped before initSDK, when there is no activity to look the Buoy up by.
        if (activity != null) {
            Buoy.getInstance(activity).removeBuoy();
        }
    }

    /**
     * Shows a toast that greets the account by name.
     */
    public void welcomeUI(UserEntity userEntity, boolean tourist) {
        PTools.showToast(activity, "欢迎回来," + userEntity.getAccount());
    }

    /** The tip of a temporary account; its confirm ends in login success. */
    public void touristTipUI(final ServerData serverData, String tip) {
        // The game learns of a temporary account's login only after the user confirms the tip;
        // then the welcome toast shows and the timer starts if the answer carried limits.
        PAlertManager.showMessageOK(activity, tip, new PAlertManager.onClickListener() {
            @Override
            public void onClick() {
                if (loginListener != null) {
                    loginListener.onLoginSuccess(serverData.getUserEntity());
                }
                welcomeUI(serverData.getUserEntity(), true);
                startTimer(serverData.getInfant());
            }
        });
    }

    /** Starts the anti-addiction timer of a limited user. */
    public void startTimer(ServerData.Infant infant) {
        // A null infant means no limit, so no timer starts; otherwise max, tip and the two
        // messages go to TimerHelper in that order.
        if (infant != null) {
            TimerHelper.getInstance().create(infant.getMax(), infant.getTip(), infant.getTip_msg(), infant.getTotal_msg());
        }
    }

    public void getInfant(String sessionid, String account) {
        // Fetches the limits separately for a known session and starts the timer with them.
        PRequest.getInfant(sessionid, account, new PCallBack<ServerData.Infant>() {
            @Override
            public void onSuccess(ServerData.Infant infant) {
                startTimer(infant);
            }
        });
    }

    /** Ends the session, its timer and the float button. */
    public void logout() {
        // exit stops the timer and the button, then the session is cleared, so later pay calls
        // fail at once and requests carry an empty uid.
        exit();
        nowLoginUser = null;
    }

    /** Ends the session's timer and the float button. */
    public void exit() {
        // Leaves nowLoginUser set, unlike logout.
        TimerHelper.getInstance().cancel();
        closeFloatTool();
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The timer is resumed and paused together with the activity the game forwards these calls
     * from.
     */
    public void onResume() {
        TimerHelper.getInstance().resume();
    }

    public void onPause() {
        TimerHelper.getInstance().pause();
    }

    public void onDestroy() {
        // Cancels the timer and releases the stored activity's Buoy; the session and the listeners
        // stay in the static fields.
        TimerHelper.getInstance().cancel();
        if (activity != null) {
            Buoy.getInstance(activity).onDestroy();
        }
    }
}
