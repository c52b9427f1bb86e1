/*
 * Drives the demo's pay button through both channel pay and the web pay page, checking the result
 * text and the order, paid and first-pay reports on the server. payVia waits until the order
 * reaches the server and the pay-method list shows, then picks an item: 0 pays through
 * MiCommplatform and 1 opens PayViewActivity. Each test logs in with a name made unique by
 * System.nanoTime(), so first-pay reports can be filtered by uid among reports from earlier tests.
 * idleGuard lets delayed main-looper work of one payment run out before the next starts.
 */
package com.wx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalralio.icon.R;
import com.jalralio.sdk.activity.PayViewActivity;
import com.jalralio.sdk.common.PSDKHelper;
import com.jalralio.sdk.utils.PTools;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.model.WXPayInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends DemoTestBase {

    /** Demo 登录 through the Xiaomi stand-in; the channel user's uid is IChannel.channel_id. */
    private String login(String name) {
        channelLogin(name);
        // Lets delayed work from the login finish before the returned id is used.
        idleGuard();
        return IChannel.channel_id;
    }

    private static void idleGuard() {
        // Unlike idle(), idleFor advances the looper clock by three seconds, so tasks posted with
        // a delay up to then also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Demo 充值; waits for the pay-method dialog and picks item `which` (-1: cancels it). */
    private String payVia(int which) {
        // Counted before the click, so get(orders) below is this click's order.
        int orders = server.received("/pay/order").size();
        click(R.id.pay_money);
        // Waits for both the order report and a shown alert with a list. A list view tells the
        // pay-method choice apart from a plain message alert (compare the refused-order test).
        waitFor(() -> server.received("/pay/order").size() > orders && latestAlert() != null
                && latestAlert().isShowing() && latestAlert().getListView() != null);
        Map<String, String> order = server.received("/pay/order").get(orders);
        assertEquals(IChannel.channel_id, order.get("uid"));
        // Pulls the digits of orderId out of the order JSON text, e.g. {"orderId":"123",...} gives
        // "123". If nothing matches, replaceAll returns the text unchanged.
        String orderId = order.get("order").replaceAll(".*\"orderId\":\"(\\d+)\".*", "$1");
        if (which < 0) {
            // Cancelling the choice dialog instead of picking an item is the -1 case.
            latestAlert().cancel();
        } else {
            shadowOf(latestAlert()).clickOnItem(which);
        }
        return orderId;
    }

    private static List<Map<String, String>> firstPays(String uid) {
        return server.received("/data/firstpay").stream().filter(p -> uid.equals(p.get("uid"))).collect(Collectors.toList());
    }

    @Test
    public void channelPayFailsUnlessPaidAndReportsTheFirstPayOnce() {
        startDemo();
        String uid = login("chan" + System.nanoTime());

        String cancelled = payVia(-1);
        waitFor(() -> result().equals("取消支付;@orderId:" + cancelled));
        idleGuard();

        // Without payNext, MiCommplatform answers -18003, which the demo shows as "购买失败". No
        // first-pay report is sent.
        String unpaid = payVia(0);
        waitFor(() -> result().equals("购买失败;@orderId:" + unpaid));
        assertTrue(firstPays(uid).isEmpty());
        idleGuard();

        // Makes only the next miUniPay answer 0. The flag clears after one use, so the fourth pay
        // calls payNext again.
        MiCommplatform.getInstance().payNext();
        String paid = payVia(0);
        waitFor(() -> result().equals("支付成:@orderId:" + paid));
        waitFor(() -> server.received("/pay/paid").stream().anyMatch(p -> paid.equals(p.get("order_id"))));
        // A paid order brings both a paid report and exactly one first-pay report for this uid.
        waitFor(() -> firstPays(uid).size() == 1);
        idleGuard();

        MiCommplatform.getInstance().payNext();
        String again = payVia(0);
        waitFor(() -> server.received("/pay/paid").stream().anyMatch(p -> again.equals(p.get("order_id"))));
        // A second paid order is reported as paid, but the first-pay count for this uid stays at
        // one.
        assertEquals(1, firstPays(uid).size());
    }

    @Test
    public void webPayReportsTheServersOrderState() {
        startDemo();
        String uid = login("web" + System.nanoTime());

        String unpaid = payVia(1);
        PayViewActivity page = openPayPage();
        // Leaving the pay page by its back button without paying gives "未支付".
        page.findViewById(PTools.getResId(page, "id", "p_pay_back")).performClick();
        waitFor(() -> result().equals("未支付;@orderId:" + unpaid));
        idleGuard();

        String paid = payVia(1);
        page = openPayPage();
        // The order is marked paid on the server before the success URL is fed in, matching the
        // point that the result follows the server's order state.
        server.markPaid(page.getIntent().getStringExtra("order_id"));
        WebView web = page.findViewById(PTools.getResId(page, "id", "p_pay_wv"));
        // Feeds the pay page's WebViewClient the success URL, as if the web page had navigated
        // there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PSDKHelper.getPAYUrl() + "/pay/success");
        waitFor(() -> result().equals("支付成:@orderId:" + paid));
        waitFor(() -> server.received("/pay/paid").stream().anyMatch(p -> paid.equals(p.get("order_id"))));
        waitFor(() -> firstPays(uid).size() == 1);
    }

    private PayViewActivity openPayPage() {
        // peek waits without consuming the started intent; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getStringExtra("pay_url").startsWith(PSDKHelper.getPAYUrl()));
        // Robolectric records started activities but does not launch them, so the pay page is
        // built from the intent here.
        PayViewActivity page = Robolectric.buildActivity(PayViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(PTools.getResId(page, "id", "p_pay_wv"));
        assertEquals(intent.getStringExtra("pay_url"), shadowOf(web).getLastLoadedUrl());
        // The pay page loads no plain-HTTP content into an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        return page;
    }

    @Test
    public void refusedOrderIsShownThenFails() {
        startDemo();
        login("refused" + System.nanoTime());
        List<String> failures = new ArrayList<>();
        WXPayListener listener = new WXPayListener() {
            public void onPaySuccess(String orderId) {
                failures.add("paid " + orderId);
            }

            public void onPayFailure(String msg, String orderId) {
                failures.add(msg + "/" + orderId);
            }
        };
        WXPayInfo free = new WXPayInfo();
        free.setOrderId("free1");
        // A zero price is refused with an alert, "金额错误".
        free.setPrice(0);
        WXCommPlatform.getInstance().pay(activity, free, listener);
        // Waits for a shown alert without a list, i.e. the refusal message, not the pay-method
        // choice.
        waitFor(() -> latestAlert() != null && latestAlert().isShowing() && latestAlert().getListView() == null);
        // ... the game hears it only once the alert is confirmed
        assertTrue(failures.isEmpty());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !failures.isEmpty());
        // Exactly one failure, carrying the refusal message and the given order id.
        assertEquals(List.of("金额错误/free1"), failures);
        idleGuard();

        WXPayInfo noId = new WXPayInfo();
        noId.setPrice(100);
        WXCommPlatform.getInstance().pay(activity, noId, listener);
        // Still one failure while the second refusal alert is showing, so nothing is reported
        // before OK.
        waitFor(() -> failures.size() == 1 && latestAlert().isShowing());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> failures.size() == 2);
        // With no order id set, the failure passes a null order id.
        assertEquals("订单号不能为空/null", failures.get(1));
    }

    @Test
    public void payBeforeLoginFailsAtOnce() {
        startDemo();
        String was = IChannel.channel_id;
        IChannel.channel_id = null; // a fresh process: no channel user yet (statics outlive a test)
        try {
            int orders = server.received("/pay/order").size();
            click(R.id.pay_money);
            // Fails synchronously, right in the click, and no order request reaches the server.
            assertTrue(result().startsWith("登录失败,请重新登录;@orderId:2019"));
            assertEquals(orders, server.received("/pay/order").size());
        } finally {
            // Restored in finally, so later tests keep the channel user this process had.
            IChannel.channel_id = was;
        }
    }
}
