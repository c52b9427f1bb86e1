/* Stand-in for the Xiaomi game SDK (sign-in and billing, not rebuilt): only what the channel adapter calls. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Login asks for an account name (OK: 0 with a uid and session computed from the name, Cancel:
 * -12); pay answers unpaid (-18003) unless a test's own call of payNext() made the next one paid;
 * exit asks for a confirmation (exit: 10001, cancel: 10002).
 */
public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private static MiAppInfo appInfo;
    private boolean nextPaid;
    private RoleData roleData;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Application application, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void onMainActivityDestory(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final EditText name = new EditText(activity);
        name.setHint("小米账号");
        // Only a plain account-name dialog, unlike the Xiaomi SDK, which opens its own account
        // sign-in screen.
        new AlertDialog.Builder(activity)
                .setTitle("小米账号登录")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        if (account.isEmpty()) {
                            listener.finishLoginProcess(-102, null);
                            return;
                        }
                        String uid = String.valueOf(UUID.nameUUIDFromBytes(account.getBytes()).getMostSignificantBits() >>> 12);
                        String key = appInfo == null ? "" : appInfo.getAppKey();
                        String session = UUID.nameUUIDFromBytes((uid + key).getBytes()).toString();
                        listener.finishLoginProcess(0, new MiAccountInfo(uid, session));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.finishLoginProcess(-12, null);
                    }
                })
                .show();
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        this.roleData = roleData;
    }

    /** The last role data the game submitted. */
    public RoleData getRoleData() {
        return roleData;
    }

    /** Test hook: the next pay answers paid. */
    public void payNext() {
        nextPaid = true;
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        // Answers at once with no pay screen, unlike the Xiaomi SDK, which opens its own payment
        // screen before answering.
        int code = nextPaid ? 0 : -18003;
        nextPaid = false;
        listener.finishPayProcess(code);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10001);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10002);
                    }
                })
                .show();
    }
}
