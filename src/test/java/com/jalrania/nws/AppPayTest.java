/*
 * Runs payment flows under Robolectric, with a game server that records what it receives. The
 * first tests pay through JSBridge and the SDK's PayAlert. The later ones call
 * ApiAdapter.onPayment, open the resulting WeePayActivity and tap a payment row, with Alipay and
 * WeChat outcomes set through PayTask and WXAPIFactory. Orders reach the server asynchronously, so
 * checks poll with SdkTestSupport.await. Static switches such as WeChat-installed are reset in
 * finally blocks, so later tests start from defaults.
 */
package com.jalrania.nws;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.pay.WeePayActivity;
import com.jalrania.nws.api.pay.WeePayQRCodeActivity;
import com.jalrania.nws.api.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.PayTest;
import gank.com.andriodgamesdk.SdkTestSupport;
import gank.com.andriodgamesdk.ui.widget.PayAlert;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay from the game, through the SDK's alert, and the app's own payment, against the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppPayTest {

    /**
     * Pay request template: %s takes a fresh txid, and the alert is expected to show price 6.5 as
     * ￥6.00 and record it as amount 6.
     */
    private static final String PAY = "{\"price\":6.5,\"userdata\":3,\"username\":\"r1\",\"txid\":\"%s\",\"chargeName\":\"Gems\",\"serverid\":\"s1\"}";

    @Test
    public void payFromTheGameRecordsTheOrderInTheSdkAlert() throws Exception {
        SdkTestSupport.freshTapTapHelper();
        MainActivityTest.startAndLogin();
        // A nanoTime suffix makes the txid unique, so this run's order can be picked out of
        // everything the server has received.
        String txid = "G" + System.nanoTime();
        JSBridge.pay(String.format(PAY, txid));
        // Runs the main-looper tasks the pay call posted, so the alert is showing before it is
        // inspected.
        shadowOf(getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof PayAlert);
        assertEquals("￥6.00", ((TextView) alert.findViewById(gank.com.andriodgamesdk.R.id.tv_pay_price)).getText().toString());

        // Chooses Alipay, then presses the pay button.
        SdkTestSupport.click(alert, gank.com.andriodgamesdk.R.id.cl_pay_alipay, gank.com.andriodgamesdk.R.id.tv_pay_rightpay);
        assertTrue(SdkTestSupport.await(() -> GameServer.received(PayTest.RECORD).stream().anyMatch(o -> txid.equals(o.get("txid")))));
        Map<String, String> order = GameServer.received(PayTest.RECORD).stream().filter(o -> txid.equals(o.get("txid"))).findFirst().get();
        // who, amount, wareid and sid are expected to come from the request's username, price,
        // userdata and serverid.
        assertEquals(List.of("r1", "6", "3", "s1"), List.of(order.get("who"), order.get("amount"), order.get("wareid"), order.get("sid")));
        // Dismissing and idling leave no open alert behind for the next test's getLatestDialog.
        alert.dismiss();
        shadowOf(getMainLooper()).idle();
    }

    /** Login must come first (GankSdk keeps the login's Activity for the pay alert): without it the pay throws. */
    @Test
    public void payBeforeLoginThrows() throws Exception {
        MainActivityTest.launch();
        Field activity = GankSdk.class.getDeclaredField("mActivity");
        activity.setAccessible(true);
        activity.set(GankSdk.getInstance(), null); // no login in this process yet
        assertThrows(NullPointerException.class, () -> JSBridge.pay(String.format(PAY, "G" + System.nanoTime())));
    }

    /** onPayment takes its values in PayOrder's order: passage 0 (the player chooses), goods id, price, name, param, user id, user name, server id, channel, time, order URL. */
    private static WeePayActivity choose(String goodsId, int row) throws InterruptedException {
        MainActivityTest.start();
        // The order URL keeps its two %s slots for the payment code to fill.
        ApiAdapter.onPayment(0, goodsId, "6", "Gems", "60 gems", "user 1", "Ann", "s1", 0, "1700000000",
                "https://api.example/androidSdk/pay/%s.php?%s");
        // SdkTestSupport.started gives the Intent that onPayment started, so the built page gets
        // the same extras.
        WeePayActivity page = Robolectric.buildActivity(WeePayActivity.class, SdkTestSupport.started(WeePayActivity.class)).setup().get();
        page.findViewById(row).performClick();
        return page;
    }

    @Test
    public void alipayOrderFromTheUrlIsPaidAndTheChoiceCloses() throws Exception {
        // Sets PayTask's next result to 9000, the status this test expects to finish the page.
        PayTask.nextResultStatus("9000");
        WeePayActivity page = choose("p60", R.id.alipay_layout);
        assertTrue(SdkTestSupport.await(page::isFinishing));
        List<Map<String, String>> orders = GameServer.received("/androidSdk/pay/alipay.php");
        // Takes the newest order, since other tests post to the same endpoint.
        Map<String, String> order = orders.get(orders.size() - 1);
        // account, product_id and server_id should carry the user id, goods id and server id given
        // to onPayment.
        assertEquals(List.of("user 1", "p60", "s1"), List.of(order.get("account"), order.get("product_id"), order.get("server_id")));
    }

    @Test
    public void wechatPayFailureIsToldToThePlayer() throws Exception {
        // The next WeChat result carries error code -1.
        WXAPIFactory.nextErrCode(-1);
        WeePayActivity page = choose("p60", R.id.weixin_layout);
        // Starting the entry activity delivers that result to the waiting choice page.
        Robolectric.buildActivity(WXPayEntryActivity.class, SdkTestSupport.started(WXPayEntryActivity.class)).setup();
        assertTrue(page.isFinishing());
        // The failure toast ends with the error code from the result.
        assertEquals("支付失败，错误号：-1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWechatTheQrCodeIsShownAndClosingItCancels() throws Exception {
        // Without WeChat the choice falls back to a QR code; the finally block restores the shared
        // flag.
        WXAPIFactory.setAppInstalled(false);
        try {
            WeePayActivity page = choose("p60", R.id.weixin_layout);
            Intent qr = SdkTestSupport.started(WeePayQRCodeActivity.class);
            // The QR page receives the WeChat pay link in its link extra.
            assertTrue(qr.getStringExtra("link").startsWith("weixin://wxpay/bizpayurl?pr="));
            WeePayQRCodeActivity code = Robolectric.buildActivity(WeePayQRCodeActivity.class, qr).setup().get();
            assertNotNull(((ImageView) code.findViewById(R.id.imageView)).getDrawable());
            // Pressing completed is expected to close both the QR page and the choice page.
            code.findViewById(R.id.layout_wxqrcode_completed).performClick();
            assertTrue(code.isFinishing() && page.isFinishing());
        } finally {
            WXAPIFactory.setAppInstalled(true);
        }
    }

    /** The order server refuses a bad sign without a code_url ('+' in the unencoded goods id reaches it as a space). */
    @Test
    public void aRefusedQrOrderAsksForWechatAndKeepsTheChoiceOpen() throws Exception {
        WXAPIFactory.setAppInstalled(false);
        try {
            WeePayActivity page = choose("p+60", R.id.weixin_layout);
            // Polls until the toast asking the player to install WeChat appears.
            assertTrue(SdkTestSupport.await(() -> "没有安装微信,请先安装微信!".equals(ShadowToast.getTextOfLatestToast())));
            // After the refusal the choice page stays open.
            assertFalse(page.isFinishing());
        } finally {
            WXAPIFactory.setAppInstalled(true);
        }
    }
}
