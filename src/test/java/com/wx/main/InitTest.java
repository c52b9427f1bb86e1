/*
 * Checks the demo's start-up against the local server. Start-up sends an activation report
 * carrying the device OAID and an init request naming channel "mi". The init button repeats the
 * init exactly once. With the server down, a network alert appears, and its OK retries once the
 * server is back.
 */
package com.wx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.wx.miit.WXMiitmdid;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class InitTest extends DemoTestBase {

    /** Also README's start command: prints the demo's result line. */
    @Test
    public void demoStartsAndInitialises() {
        // Counted before start so only this start's activation report is examined.
        int before = server.received("/data/activate").size();
        startDemo();
        System.out.println("demo result line: " + result());
        waitFor(() -> server.received("/data/activate").size() > before);
        List<Map<String, String>> reports = server.received("/data/activate");
        Map<String, String> activation = reports.get(reports.size() - 1);
        // The reported OAID is the one WXMiitmdid holds, and it is not the literal "0".
        assertEquals(WXMiitmdid.getInstance().getOAID(), activation.get("oaid"));
        assertFalse("0".equals(activation.get("oaid")));
        assertEquals("mi", server.received("/sdk/init").get(0).get("channel"));
    }

    @Test
    public void initButtonRepeatsTheInit() {
        startDemo();
        int before = server.received("/sdk/init").size();
        // The first result "点击初始化" is set at once; "初始化成功" follows only after the server answers,
        // and one more init request is counted.
        click(com.jalralio.icon.R.id.init);
        assertEquals("点击初始化", result());
        waitFor(() -> "初始化成功".equals(result()));
        assertEquals(before + 1, server.received("/sdk/init").size());
    }

    @Test
    public void serverDownShowsTheNetworkAlert() throws Exception {
        // Stopped before launch, so the very first init fails.
        server.stop();
        try {
            launchDemo();
            waitFor(() -> "当前网络连接失败".equals(result()));
            AlertDialog alert = latestAlert();
            assertTrue(alert.isShowing());
            TextView message = alert.findViewById(android.R.id.message);
            assertEquals("网络连接失败,请检查网络!", message.getText().toString());
        } finally {
            // Restarted in finally, so later tests have a server even if an assertion above fails.
            restartServer(null);
        }
        // OK on the alert asks again, and now the server answers.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "初始化成功".equals(result()));
    }
}
