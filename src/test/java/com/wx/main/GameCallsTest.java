/*
 * Drives the demo's share, role-data, exit, phone-binding and update-download paths under
 * Robolectric. Each test checks the result text the demo shows and also what reached the local
 * server or MiCommplatform. Posted dialog and receiver work runs on the paused main looper, so
 * tests drain it with idle() before asserting. Got turns the last share or bind callback into one
 * string that a test can wait for and compare. The server and statics such as IChannel.channel_id
 * outlive a test, so a test counts reports before it acts and compares only the new ones.
 */
package com.wx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalralio.icon.R;
import com.jalralio.sdk.base.PBaseDialog;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.custom.Buoy;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.model.SubmitData;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share, role data, exit, phone binding and the update download, as the game and the demo call them. */
public class GameCallsTest extends DemoTestBase {

    /** Keeps the last answer of a share or bind listener. */
    static class Got implements WXShareListener, WXBindCallListener {
        /**
         * Null until a callback arrives. The bind test sets it back to null before its second try,
         * so waitFor sees only the new answer.
         */
        String answer;

        public void onShareSuccess(String platform) {
            answer = "ok@" + platform;
        }

        public void onShareFailure(String msg, String platform) {
            // Message and platform are joined by @, so the failure "没有可分享的内容" for "qq" reads
            // "没有可分享的内容@qq", as asserted below.
            answer = msg + "@" + platform;
        }

        public void onBindSucceed(String msg) {
            // The ok: and fail: prefixes let one field tell bind success from failure, e.g.
            // "fail:手机号码格式错误".
            answer = "ok:" + msg;
        }

        public void onBindFailure(String msg) {
            answer = "fail:" + msg;
        }
    }

    /**
     * Runs every task already queued on the main looper without moving the clock, so shown
     * dialogs, float-button changes and delivered broadcasts take effect before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareOpensTheShareSheet() {
        startDemo();
        // Registers an app that accepts ACTION_SEND of text/plain, so the share finds a target.
        // Without it, share fails with "没有可分享的应用", as the next test shows.
        ComponentName app = new ComponentName("com.other", "com.other.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        click(R.id.share);
        // The answer is checked right after the click with no waiting, so success is reported when
        // the chooser starts, before any app is picked.
        assertEquals("分享成功:@platform:http", result());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT, so subject and text are read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("内容 http", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFailsWithNothingToShareOrNoApp() {
        startDemo();
        Got got = new Got();
        // Empty share text fails with the nothing-to-share message before any app lookup.
        WXCommPlatform.getInstance().share(activity, "", "", "标题", "", "qq", got);
        assertEquals("没有可分享的内容@qq", got.answer);
        // With text but no app registered in this test, share fails with the no-app message.
        WXCommPlatform.getInstance().share(activity, "内容", "", "标题", "", "qq", got);
        assertEquals("没有可分享的应用@qq", got.answer);
        // Neither failure starts an activity, not even a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void submitRoleDataReachesTheChannelAndTheDataServer() {
        startDemo();
        channelLogin("role");
        assertFalse(IChannel.channel_id.isEmpty());
        // The server is shared across tests, so only reports after this count belong to this test.
        int before = server.received("/data/role").size();
        // Without an activity nothing reaches the channel or the server (the report count below).
        Object kept = MiCommplatform.getInstance().getRoleData();
        WXCommPlatform.getInstance().submitRoleData(null, new SubmitData());
        // The stored role data is the same object as before, so the call with a null activity
        // returned before reaching MiCommplatform.
        assertSame(kept, MiCommplatform.getInstance().getRoleData());

        click(R.id.SubmitUserInfo);
        assertEquals("502区-笑逐颜开", MiCommplatform.getInstance().getRoleData().getServerName());
        // The server report arrives asynchronously, so the test polls instead of reading the list
        // at once.
        waitFor(() -> server.received("/data/role").size() > before);
        List<Map<String, String>> reports = server.received("/data/role");
        assertEquals(before + 1, reports.size());
        // The "role" form field holds the role as JSON text, which is parsed to check single
        // fields.
        JsonObject sent = JsonParser.parseString(reports.get(before).get("role")).getAsJsonObject();
        assertEquals("40115021002850", sent.get("roleId").getAsString());
        // The report is tagged with the channel user id and name set by the login above.
        assertEquals(IChannel.channel_id, sent.get("sdkUid").getAsString());
        assertEquals(IChannel.channel_name, sent.get("sdkName").getAsString());
    }

    @Test
    public void exitConfirmedFinishesTheDemoAndEndsTheFloatButton() {
        startDemo();
        channelLogin("exit");
        // Lets the float button attach after login before checking it.
        idle();
        assertTrue(Buoy.getInstance(activity).isAttachedToWindow());
        click(R.id.exit);
        idle();
        // The float button is detached as soon as exit is clicked, before the confirmation is
        // answered.
        assertFalse(Buoy.getInstance(activity).isAttachedToWindow());
        // Positive is the "退出" button, which makes MiCommplatform answer 10001.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("SDK退出成功", result());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCancelledKeepsTheDemo() {
        startDemo();
        click(R.id.exit);
        // Negative is "取消", which answers 10002. No login is needed for exit to ask.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("退出取消", result());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bindPhoneRefusesAMalformedNumberThenBinds() {
        startDemo();
        channelLogin("bind");
        Got got = new Got();
        WXCommPlatform.getInstance().bind(got);
        // The bind form is the latest dialog shown; its views are looked up by resource name
        // through PFindViewById.
        PBaseDialog dialog = (PBaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.PFindViewById("p_bind_phone")).setText("1380013800");
        dialog.PFindViewById("p_bind_submit").performClick();
        waitFor(() -> got.answer != null);
        assertEquals("fail:手机号码格式错误", got.answer);
        // The dialog stays open after a refusal so the number can be corrected.
        assertTrue(dialog.isShowing());

        got.answer = null;
        ((EditText) dialog.PFindViewById("p_bind_phone")).setText("13800138000");
        dialog.PFindViewById("p_bind_submit").performClick();
        waitFor(() -> got.answer != null);
        assertEquals("ok:绑定成功", got.answer);
        // On success the dialog closes. The last bind request carries the logged-in SDK user's
        // uid.
        assertFalse(dialog.isShowing());
        List<Map<String, String>> binds = server.received("/sdk/bindPhone");
        assertEquals(PSDKHelper.getNowLoginUser().getUid(), binds.get(binds.size() - 1).get("uid"));
    }

    @Test
    public void updateNamedByInitIsDownloadedAndInstalled() throws Exception {
        // The local server is restarted to name this URL as the update, so init offers it.
        String url = "http://127.0.0.1:" + PORT + "/update.apk";
        // As on a device, Downloads lies in the external storage that file_paths' external-path names.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        restartServer(url);
        try {
            startDemo();
        } finally {
            // In finally, so later tests get the server back without the update even if startDemo
            // throws.
            restartServer(null);
        }
        AlertDialog notice = latestAlert();
        assertTrue(notice.isShowing());
        // Confirming the update notice starts the download and shows the notification-bar toast.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("正在通知栏下载中", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A query with no filter lists every download. This test starts only one, so the first row
        // is the update.
        Cursor cursor = dm.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        // The recorded request is looked up by the row's id to check the URL that was asked for.
        DownloadManager.Request request = shadowOf(dm).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(url, shadowOf(request).getUri().toString());
        // Completed: the receiver hands the file to the installer through the FileProvider.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install data is a content URI from the FileProvider with this authority, not a file
        // path.
        assertEquals("com.bwzg.awtzf.fileprovider", install.getData().getAuthority());
        // The file is saved in the public Download folder as 更新包.apk.
        assertTrue(install.getData().getPath().endsWith("/Download/更新包.apk"));
    }
}
