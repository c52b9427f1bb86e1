package com.wx.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralio.icon.R;
import com.jalralio.sdk.base.PBaseDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.SdkServer;

/** Starts the server stand-in on the port the demo settings name, and the demo screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class DemoTestBase {
    protected static final int PORT = 18080;
    protected static SdkServer server;
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws IOException {
        // Starts a server only when none is running, so later test classes reuse the first server
        // and the accounts it holds.
        if (server == null) {
            restartServer(null);
        }
    }

    /**
     * Stops any running server before building a new one on the same port, which cannot be bound
     * twice; the new server takes the given update url.
     */
    protected static void restartServer(String updateUrl) throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new SdkServer(PORT, updateUrl);
        server.start();
    }

    /** Runs what is due later (the 2 s click guard, the splash), then ends the demo as Android would. */
    @After
    public void settle() {
        // Three seconds of looper time covers the 2 s guard, so delayed work does not spill into
        // the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (controller != null) {
            // Pause, stop and destroy run in the order Android uses.
            controller.pause().stop().destroy();
        }
    }

    /** Starts the demo screen; its init runs on. */
    protected MainActivity launchDemo() {
        // setup runs create, start and resume; init continues on the looper afterwards, so callers
        // must wait for its result.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected MainActivity startDemo() {
        launchDemo();
        // Waits until the result view shows the demo's init success text.
        waitFor(() -> "初始化成功".equals(result()));
        return activity;
    }

    /** Channel login through the demo: the Xiaomi name dialog, then the real-name dialog closed. */
    protected void channelLogin(String name) {
        click(R.id.login);
        waitFor(() -> latestAlert() != null && latestAlert().isShowing());
        ((EditText) ((ViewGroup) latestAlert().findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The login may complete without the certification dialog; if that dialog shows instead,
        // closing it still logs in.
        waitFor(() -> result().startsWith("登录成功") || ShadowDialog.getLatestDialog() instanceof PBaseDialog);
        if (!result().startsWith("登录成功")) {
            ((PBaseDialog) ShadowDialog.getLatestDialog()).PFindViewById("p_cert_close").performClick();
        }
        waitFor(() -> result().startsWith("登录成功"));
    }

    protected String result() {
        return ((TextView) activity.findViewById(com.jalralio.icon.R.id.result)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    protected static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs queued main-looper work, then sleeps 20 ms so server threads can
            // answer before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait as an unchecked failure.
                throw new RuntimeException(e);
            }
        }
    }
}
