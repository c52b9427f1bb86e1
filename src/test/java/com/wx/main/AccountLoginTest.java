package com.wx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalralio.sdk.P8SDK;
import com.jalralio.sdk.base.PBaseDialog;
import com.jalralio.sdk.callback.PInitListener;
import com.jalralio.sdk.callback.PLoginListener;
import com.jalralio.sdk.common.PDBHelper;
import com.jalralio.sdk.common.TimerHelper;
import com.jalralio.sdk.custom.AccountPoPuHelper;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.model.UserInfo;
import com.jalralio.sdk.utils.PTools;
import com.jalralio.sdk.utils.SPutils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's own account login, as a game calling P8SDK directly (no channel) gets it. */
public class AccountLoginTest extends DemoTestBase {
    /**
     * Must equal the alert's message exactly, because okTouristTip compares against it to find the
     * tip.
     */
    private static final String TIP = "您当前使用的是临时账号，请尽快完成实名认证以免账号丢失";
    /**
     * The login listener fills these in arrival order, so tests index them as first, second and
     * third login. JUnit creates a new test object for each test, so each test starts with empty
     * lists.
     */
    private final List<UserEntity> logins = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    private void startOwnLogin() {
        startDemo();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; said in the logout test works the same way.
        boolean[] done = {false};
        P8SDK.getInstance().setInitListener(new PInitListener() {
            public void onInitSuccess(String msg) { done[0] = true; }
            public void onInitFailure(String msg) { }
        });
        InitInfo info = new InitInfo();
        info.setSite("test_site");
        info.setKey("test_key");
        info.setAid("test_aid");
        // Initializes with the test site, key and aid. waitFor then runs the looper until the init
        // callback fires, and times out after 10 s if init fails, since onInitFailure records
        // nothing.
        P8SDK.getInstance().initSDK(activity, info);
        waitFor(() -> done[0]);
        // Set after init so every later login callback is collected. A channel login counts as a
        // failure because this path expects none.
        P8SDK.getInstance().setLoginListener(new PLoginListener() {
            public void onLoginSuccess(UserEntity entity) { logins.add(entity); }
            public void onLoginFailure(String msg) { failures.add(msg); }
            public void onChannelLogin() { failures.add("channel"); }
        });
    }

    private static PBaseDialog loginDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is showing and holds the login button, so the cast is
        // only made on the login dialog.
        assertTrue(dialog.isShowing());
        assertNotNull(((PBaseDialog) dialog).PFindViewById("p_login_btn"));
        return (PBaseDialog) dialog;
    }

    private static void type(PBaseDialog dialog, String id, String text) {
        ((EditText) dialog.PFindViewById(id)).setText(text);
    }

    private static String text(PBaseDialog dialog, String id) {
        return ((EditText) dialog.PFindViewById(id)).getText().toString();
    }

    /** Types into the login dialog and presses its login button. */
    private static PBaseDialog login(String account, String password) {
        // Each call opens the dialog afresh through the SDK. The dialog is returned so a test can
        // check it stays open after a refused login.
        P8SDK.getInstance().login();
        PBaseDialog dialog = loginDialog();
        type(dialog, "p_login_account", account);
        type(dialog, "p_login_password", password);
        dialog.PFindViewById("p_login_btn").performClick();
        return dialog;
    }

    private void okTouristTip() {
        // Waits because the tip only appears after the server answers; matching the message keeps
        // the helper from clicking some other alert.
        waitFor(() -> latestAlert() != null && latestAlert().isShowing()
                && TIP.equals(shadowOf(latestAlert()).getMessage().toString()));
        // Accepting the tip lets the login complete and reach the listener.
        latestAlert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private PBaseDialog certDialog() {
        // Identifies the real-name dialog by its submit button, because other SDK dialogs share
        // the PBaseDialog type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PBaseDialog
                && ((PBaseDialog) ShadowDialog.getLatestDialog()).PFindViewById("p_cert_submit") != null);
        return (PBaseDialog) ShadowDialog.getLatestDialog();
    }

    /** First login: tourist tip; second: certification; a certified account logs straight in. */
    private void loginCertified(String account, String idcard) {
        // First login of a new account: the tip appears, then one login is recorded.
        login(account, "pw1");
        okTouristTip();
        waitFor(() -> logins.size() == 1);
        // Second login: certification is asked for. Submitting a name and id card logs in a second
        // time and must close the dialog.
        login(account, "pw1");
        PBaseDialog cert = certDialog();
        type(cert, "p_cert_name", "张三");
        type(cert, "p_cert_idcard", idcard);
        cert.PFindViewById("p_cert_submit").performClick();
        waitFor(() -> logins.size() == 2);
        assertFalse(cert.isShowing());
        // Third login goes straight through with no dialog, making three logins.
        login(account, "pw1");
        waitFor(() -> logins.size() == 3);
    }

    private static String unique(String prefix) {
        // Using nanoTime keeps names from colliding with accounts that the shared server or the
        // local store already holds from earlier tests.
        return prefix + System.nanoTime();
    }

    @Test
    public void accountLoginTipThenCertificationThenStraightIn() {
        startOwnLogin();
        String account = unique("adult");
        loginCertified(account, "110101199001011234");
        // Index 2 is the third, straight-in login. Its uid must match the first login's, which
        // shows the same account was used each time.
        UserEntity user = logins.get(2);
        assertEquals(account, user.getAccount());
        assertEquals(logins.get(0).getUid(), user.getUid());
        assertFalse(user.getSessionid().isEmpty());
        assertEquals("欢迎回来," + account, ShadowToast.getTextOfLatestToast());
        // The logged-in user must also be in the local account store, which the saved-account list
        // reads.
        assertTrue(PDBHelper.getInstance().getAll().stream().anyMatch(u -> u.getUid().equals(user.getUid())));
        assertTrue(failures.isEmpty());
        // an adult gets no timer: pausing reports nothing
        int reports = server.received("/sdk/infant").size();
        // The /sdk/infant count taken before the pause must be unchanged after pause and resume,
        // which shows no timer runs for this id card.
        P8SDK.getInstance().onPause();
        P8SDK.getInstance().onResume();
        assertEquals(reports, server.received("/sdk/infant").size());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequestAndWrongPasswordKeepsTheDialog() {
        startOwnLogin();
        // Counted beforehand, so the equality below shows that neither refused attempt reached the
        // server.
        int requests = server.received("/sdk/login").size();
        // An empty password is refused with a toast; the same dialog then tries an empty account.
        PBaseDialog dialog = login("someone", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(dialog, "p_login_account", "");
        type(dialog, "p_login_password", "pw1");
        dialog.PFindViewById("p_login_btn").performClick();
        assertEquals(requests, server.received("/sdk/login").size());
        assertTrue(dialog.isShowing());

        // A fresh account is registered with the right password first, so the later wrong password
        // is refused by the server's answer.
        String account = unique("wrong");
        login(account, "pw1");
        okTouristTip();
        dialog = login(account, "bad");
        // The error toast arrives after the server answers. logins stays at 1 from the
        // registration, and the dialog stays open for another try.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, logins.size());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savedAccountListFillsTheFieldsAndDeletes() {
        startOwnLogin();
        String account = unique("saved");
        // Logs in once so the account is saved along with its password.
        login(account, "secret");
        okTouristTip();
        waitFor(() -> logins.size() == 1);
        String uid = logins.get(0).getUid();

        P8SDK.getInstance().login();
        PBaseDialog dialog = loginDialog();
        // The more button opens the saved-account popup, whose list must hold every stored
        // account.
        dialog.PFindViewById("p_login_more").performClick();
        AccountPoPuHelper popup = AccountPoPuHelper.getInstance(activity);
        assertTrue(popup.isPopupShowing());
        ListView list = popup.getContentView().findViewById(PTools.getResId(activity, "id", "p_account_list"));
        assertEquals(PDBHelper.getInstance().getAll().size(), list.getAdapter().getCount());
        // The list is newest first, so the account just saved is row 0.
        assertEquals(account, ((UserInfo) list.getAdapter().getItem(0)).getAccount()); // latest first
        // Tapping a row copies its account and password into the fields and closes the popup.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(account, text(dialog, "p_login_account"));
        assertEquals("secret", text(dialog, "p_login_password"));
        assertFalse(popup.isPopupShowing());

        // Reopens the popup; the close icon in row 0 removes that account from both the list and
        // the store.
        dialog.PFindViewById("p_login_more").performClick();
        int count = list.getAdapter().getCount();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(PTools.getResId(activity, "id", "p_account_list_item_close")).performClick();
        assertEquals(count - 1, list.getAdapter().getCount());
        assertTrue(PDBHelper.getInstance().getAll().stream().noneMatch(u -> u.getUid().equals(uid)));
        // Hides the popup, which is reached through getInstance, so it is not left showing.
        popup.hidePopupWindow();
    }

    @Test
    public void autoLoginShowsTheDialogWithNoAccountElseLogsTheLastOneIn() {
        startOwnLogin();
        // Empties the account store so autoLogin has no account and must show the login dialog.
        for (UserInfo saved : PDBHelper.getInstance().getAll()) {
            PDBHelper.getInstance().delete(saved.getUid());
        }
        P8SDK.getInstance().autoLogin();
        PBaseDialog dialog = loginDialog();
        String account = unique("auto");
        type(dialog, "p_login_account", account);
        type(dialog, "p_login_password", "pw");
        dialog.PFindViewById("p_login_btn").performClick();
        okTouristTip();
        waitFor(() -> logins.size() == 1);

        // Index requests in the received list is the first login request sent after this point,
        // which is the one autoLogin makes.
        int requests = server.received("/sdk/login").size();
        // With a saved account, autoLogin sends that account and its password without showing the
        // login dialog.
        P8SDK.getInstance().autoLogin();
        waitFor(() -> server.received("/sdk/login").size() > requests);
        Map<String, String> sent = server.received("/sdk/login").get(requests);
        assertEquals(account, sent.get("account"));
        assertEquals("pw", sent.get("password"));
        // known but not certified: the real-name dialog instead of the login dialog; closing it logs in
        certDialog().PFindViewById("p_cert_close").performClick();
        // Closing the certification dialog, rather than submitting it, still completes the login
        // as the second one.
        waitFor(() -> logins.size() == 2);
        assertEquals(account, logins.get(1).getAccount());
    }

    @Test
    public void minorGetsTheTimerAndPausingKeepsTheTimeLeft() {
        // try/finally cancels the timer even when an assertion fails.
        startOwnLogin();
        try {
            // The test expects this id card to start the play timer.
            loginCertified(unique("minor"), "110101201501011234");
            String uid = logins.get(2).getUid();
            // Advances the looper clock by 100 s. On pause the SDK saves the seconds left under a
            // key built from the date and the uid.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
            P8SDK.getInstance().onPause();
            String key = "infant_time_" + PTools.getSimpleDateFormat() + uid;
            int left = SPutils.getUtils(activity).getInt(key, -1);
            // Accepts 3491 through 3500, so the 100 s idled must show as spent, within 10 s of
            // slack.
            assertTrue("seconds left: " + left, left > 3490 && left <= 3500);
            // Pausing also reports this uid to /sdk/infant; the test waits for it because the
            // request arrives later.
            waitFor(() -> server.received("/sdk/infant").stream().anyMatch(p -> uid.equals(p.get("uid"))));
            P8SDK.getInstance().onResume();

            // a new login's full time is capped by the saved time left
            TimerHelper.getInstance().create(3600, 300, "tip", "total");
            // The saved value is unchanged after this pause, which shows the 3600 s passed to
            // create was not used.
            P8SDK.getInstance().onPause();
            assertEquals(left, SPutils.getUtils(activity).getInt(key, -1));
            P8SDK.getInstance().onResume();

            // With left at most 3500, the 300 s warning falls due by 3200 s, so 3201 s shows the
            // tip. Another 300 s reaches 3501 s, past the end, which shows the total alert and
            // saves 0 left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3201));
            assertEquals("tip", shadowOf(latestAlert()).getMessage().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
            assertEquals("total", shadowOf(latestAlert()).getMessage().toString());
            assertEquals(0, SPutils.getUtils(activity).getInt(key, -1));
        } finally {
            // Cancels the shared timer so it cannot fire into later tests.
            TimerHelper.getInstance().cancel();
        }
    }
}
