package com.wx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalralio.icon.R;
import com.jalralio.sdk.P8SDK;
import com.jalralio.sdk.activity.WebViewActivity;
import com.jalralio.sdk.base.PBaseDialog;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.custom.Buoy;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXLogoutListener;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ChannelLoginTest extends DemoTestBase {

    /** Answers the Xiaomi stand-in's login dialog with that account name. */
    private void answerMiLogin(String name) {
        // shadowOf(dialog).getView() is the alert's custom view, here the single EditText that
        // takes the name; the positive button submits it.
        waitFor(() -> latestAlert() != null && latestAlert().isShowing());
        AlertDialog dialog = latestAlert();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private PBaseDialog waitForCertification() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PBaseDialog && ShadowDialog.getLatestDialog().isShowing());
        return (PBaseDialog) ShadowDialog.getLatestDialog();
    }

    private void certify(PBaseDialog dialog, String idcard) {
        ((EditText) dialog.PFindViewById("p_cert_name")).setText("张三");
        ((EditText) dialog.PFindViewById("p_cert_idcard")).setText(idcard);
        dialog.PFindViewById("p_cert_submit").performClick();
    }

    /** A new channel user logs in and is certified; returns its SDK uid. */
    private String loginNewUser() {
        // A nanoTime-based name makes each call create a new channel user that must be certified.
        click(R.id.login);
        answerMiLogin("user" + System.nanoTime());
        PBaseDialog certification = waitForCertification();
        certify(certification, "11010119900101123X");
        waitFor(() -> result().startsWith("登录成功"));
        // Returns the SDK's current user uid, read once the demo shows success.
        return PSDKHelper.getNowLoginUser().getUid();
    }

    @Test
    public void channelLoginCertifiesThenSucceedsAndIsVerified() {
        startDemo();
        click(R.id.login);
        // The result text changes as soon as the button is clicked, before the channel dialog is
        // answered.
        assertEquals("点击登录", result());
        answerMiLogin("alice" + System.nanoTime());
        PBaseDialog certification = waitForCertification();
        certify(certification, "11010119900101123X");
        waitFor(() -> result().startsWith("登录成功"));
        String uid = PSDKHelper.getNowLoginUser().getUid();
        // The channel adapter names the user by its Xiaomi uid, which the data carries too.
        String miUid = result().replaceAll(".*\"channelUid\":\"(\\d+)\".*", "$1");
        // The name in the result must equal that channel uid, so the user's name and its data have
        // to agree.
        assertTrue(result(), result().startsWith("登录成功:@uid:" + uid + ",@name:" + miUid + ","));
        assertFalse(certification.isShowing());
        // Waits for WXLoginVerify to log an answer whose result is 0; the latest /sdk/verify
        // request must carry the SDK uid.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("login verification: {\"result\":0")));
        List<Map<String, String>> checks = server.received("/sdk/verify");
        assertEquals(uid, checks.get(checks.size() - 1).get("uid"));
        // After login, the floating button is attached to the window.
        assertTrue(Buoy.getInstance(activity).isAttachedToWindow());
    }

    @Test
    public void malformedIdCardKeepsTheDialogAndCancelStillLogsIn() {
        startDemo();
        click(R.id.login);
        answerMiLogin("bob" + System.nanoTime());
        PBaseDialog certification = waitForCertification();
        // A five-digit id card is refused with a format toast, and the dialog stays up.
        certify(certification, "12345");
        waitFor(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(certification.isShowing());
        // Closing the dialog without certifying still completes the login.
        certification.PFindViewById("p_cert_close").performClick();
        waitFor(() -> result().startsWith("登录成功"));
    }

    @Test
    public void cancellingTheChannelLoginFails() {
        startDemo();
        click(R.id.login);
        waitFor(() -> latestAlert() != null && latestAlert().isShowing());
        // The negative button cancels the channel dialog, which the demo reports as a cancelled
        // login.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "取消登录".equals(result()));
    }

    @Test
    public void switchAccountLogsInTheNewUser() {
        startDemo();
        String first = loginNewUser();
        click(R.id.switch_account);
        answerMiLogin("carol" + System.nanoTime());
        // The new user closes certification, the demo reports a switch, and the differing uids
        // show that a new user was logged in.
        waitForCertification().PFindViewById("p_cert_close").performClick();
        waitFor(() -> result().startsWith("切换成功"));
        String second = PSDKHelper.getNowLoginUser().getUid();
        assertFalse(first.equals(second));
        assertTrue(result(), result().startsWith("切换成功:@uid:" + second));
    }

    @Test
    public void logoutEndsTheSession() {
        startDemo();
        loginNewUser();
        String[] said = new String[1];
        // The logout listener is called before logout returns, which is why said[0] is checked
        // without waiting.
        WXCommPlatform.getInstance().logout(activity, new WXLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                said[0] = "账号注销成功";
            }

            @Override
            public void onLogoutFailure(String msg) {
                said[0] = msg;
            }
        });
        assertEquals("账号注销成功", said[0]);
        assertNull(PSDKHelper.getNowLoginUser());
        // Removal of the floating button is queued on the looper, so it only happens after idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(Buoy.getInstance(activity).isAttachedToWindow());
    }

    @Test
    public void floatButtonOpensUserCentreAndSwitchesAccount() {
        startDemo();
        String uid = loginNewUser();
        Buoy buoy = Buoy.getInstance(activity);
        // A down and an up at the same point 10 ms apart count as a tap, which opens the floating
        // menu alert.
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Item 0 starts WebViewActivity with the user-centre url carrying the current uid.
        shadowOf(latestAlert()).clickOnItem(0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "/center?uid=" + uid, page.getStringExtra("url"));

        // A second tap with later event times; item 1 switches account, which clears the current
        // user and, after idle, detaches the button.
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 5, 5, 0));
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(latestAlert()).clickOnItem(1);
        assertEquals("悬浮切换账号成功", result());
        assertNull(PSDKHelper.getNowLoginUser());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(buoy.isAttachedToWindow());
    }

    @Test
    public void loadUrlOpensTheH5PageAndItsBackButtonsWork() {
        startDemo();
        String url = server.base() + "/center";
        P8SDK.getInstance().loadUrl(url);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the activity Robolectric recorded as started, because under Robolectric starting
        // an intent does not create the activity.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(
                page.getResources().getIdentifier("p_webview_wv", "id", page.getPackageName())));
        assertEquals(url, webView.getLastLoadedUrl());
        // The back button finishes the page.
        page.findViewById(page.getResources().getIdentifier("p_webview_pack", "id", page.getPackageName())).performClick();
        assertTrue(page.isFinishing());
    }
}
