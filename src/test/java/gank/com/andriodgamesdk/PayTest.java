/*
 * Tests the SDK's pay alert and PayActivity against GameServer, Alipay's PayTask and the
 * anti-addiction kit, each of which lets a test set the next result. A test logs in, opens a
 * PayAlert for a native order or a JSON order, picks a method and waits for the SdkPayListener,
 * whose calls become strings in results. Alipay is pay type 1 and WeChat H5 type 2; the order
 * record posted to RECORD is read back from GameServer to check what was sent. The After hook
 * closes any PayAlert left showing, since the alert is a singleton that frees itself in onDismiss.
 */
package gank.com.andriodgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static gank.com.andriodgamesdk.SdkTestSupport.await;
import static gank.com.andriodgamesdk.SdkTestSupport.click;
import static gank.com.andriodgamesdk.SdkTestSupport.freshTapTapHelper;
import static gank.com.andriodgamesdk.SdkTestSupport.init;
import static gank.com.andriodgamesdk.SdkTestSupport.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.PayParam;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkPayListener;
import com.taptap.sdk.TapLoginHelper;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import gank.com.andriodgamesdk.pay.NativePay;
import gank.com.andriodgamesdk.ui.PayActivity;
import gank.com.andriodgamesdk.ui.WebWxPayActivity;
import gank.com.andriodgamesdk.ui.widget.CertificationAlert;
import gank.com.andriodgamesdk.ui.widget.PayAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServer;

/** The SDK's pay alert (native order, JSON order) and PayActivity, against the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Path of the order record the SDK posts before paying; GameServer.received lists the forms
     * posted to it.
     */
    public static final String RECORD = "/androidSdk/pay/andriodPay.php";
    /**
     * Listener calls may come from worker threads while await polls, hence the synchronized list.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final SdkPayListener listener = new SdkPayListener() {
        @Override
        public void paySucess(int type, PayParam param) {
            results.add("paid " + type + " " + param.getCporderid());
        }

        @Override
        public void payDissmiss() {
            results.add("dismissed");
        }

        @Override
        public void payError(int type, String msg) {
            results.add("error " + type);
        }

        @Override
        public void payCancel(int type) {
            results.add("cancel " + type);
        }
    };
    private Activity activity;
    private User user;

    /** sdkInit (anti-addiction on, SdkConfig's default) and a TapTap login, as ReportTest does. */
    private void login() throws Exception {
        GameServer.start();
        freshTapTapHelper();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MvUtil.putBoolean(activity, "GANKAGREE", true);
        SdkConfig config = new SdkConfig();
        config.setScreenOrentation(GameConfig.SCRREN_PORTRAIT);
        init(activity, config);
        // SdkTestSupport.login returns the logged-in User so tests can compare its uid with the
        // order record.
        user = SdkTestSupport.login(activity);
    }

    private PayAlert payNative(String txid) {
        NativePay pay = new NativePay();
        pay.setAmount("6");
        pay.setRoleid("r1");
        pay.setOrderid(txid);
        pay.setWareid("3");
        pay.setPname("Gems");
        pay.setUserdata("r1");
        pay.setServerId("1");
        GankSdk.getInstance().sdkGamePayAlert(activity, pay, listener);
        // The alert is shown through the main looper, so it is idled before the latest dialog is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        return (PayAlert) ShadowDialog.getLatestDialog();
    }

    @After
    public void closeAlert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PayAlert && dialog.isShowing()) dialog.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle(); // onDismiss frees the PayAlert singleton
    }

    @Test
    public void alipayRecordsTheOrderAndReportsPaid() throws Exception {
        login();
        String txid = "T" + System.nanoTime();
        PayAlert alert = payNative(txid);
        // 9000 is the Alipay result status for a completed payment; the next PayTask call returns
        // it.
        PayTask.nextResultStatus("9000");
        // Selects Alipay first, then presses pay; without the first click the alert takes the
        // WeChat path.
        click(alert, R.id.cl_pay_alipay, R.id.tv_pay_rightpay);

        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(List.of("paid 1 " + txid), results);
        List<Map<String, String>> orders = GameServer.received(RECORD);
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals(txid, order.get("txid"));
        // The order record carries the user's uid in its deviceid field.
        assertEquals(user.getUid(), order.get("deviceid"));
        assertEquals("6", order.get("amount"));
        assertFalse(alert.isShowing());
    }

    @Test
    public void alipayFailureIsReported() throws Exception {
        login();
        PayAlert alert = payNative("T" + System.nanoTime());
        // A non-success status such as 4000 reaches the listener as payError with type 1.
        PayTask.nextResultStatus("4000");
        click(alert, R.id.cl_pay_alipay, R.id.tv_pay_rightpay);

        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(List.of("error 1"), results);
    }

    /** WeChat H5: h5_pay.php's page, then get_order.php when the player comes back from WeChat. */
    private void wechat(boolean paid) throws Exception {
        login();
        String txid = "T" + System.nanoTime();
        // Pressing pay without choosing Alipay goes to WeChat H5, which starts WebWxPayActivity.
        click(payNative(txid), R.id.tv_pay_rightpay);
        // The activity the SDK started is built from its recorded intent so its page load can be
        // observed.
        ActivityController<WebWxPayActivity> page = Robolectric.buildActivity(WebWxPayActivity.class, started(WebWxPayActivity.class)).setup();
        WebView web = page.get().findViewById(R.id.webview);
        assertTrue(await(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/androidSdk/pay/mweb.php?"));
        // markPaid tells GameServer the order is paid, which the order query after returning from
        // WeChat will see.
        if (paid) assertTrue(GameServer.markPaid(txid));
        // The pause then resume stands for the player coming back from WeChat; resuming triggers
        // the order query.
        page.pause().resume();

        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(List.of(paid ? "paid 2 " + txid : "cancel 2"), results);
    }

    @Test
    public void wechatUnpaidIsACancel() throws Exception {
        wechat(false);
    }

    @Test
    public void wechatPaidIsReported() throws Exception {
        wechat(true);
    }

    @Test
    public void anOrderRecordThatCannotBeSentIsAnError() throws Exception {
        login();
        PayAlert alert = payNative("T" + System.nanoTime());
        // With the server stopped the order record cannot be posted, and the pay must end in
        // payError instead of reaching PayTask.
        GameServer.stop();
        try {
            click(alert, R.id.cl_pay_alipay, R.id.tv_pay_rightpay);
            assertTrue(await(() -> !results.isEmpty()));
        } finally {
            // Restarted in finally so later tests find the server up even if the wait fails.
            GameServer.start();
        }
        assertEquals(List.of("error 1"), results);
    }

    @Test
    public void aRefusedPayLimitClosesTheAlertWithoutAnOrder() throws Exception {
        login();
        // Counting records first lets the test prove that no order was posted for the refused pay.
        int before = GameServer.received(RECORD).size();
        PayAlert alert = payNative("T" + System.nanoTime());
        // The next anti-addiction pay check refuses, so pressing pay closes the alert without any
        // listener call or order.
        AntiAddictionUIKit.nextPayCheck(false);
        click(alert, R.id.tv_pay_rightpay);

        assertFalse(alert.isShowing());
        assertEquals(List.of(), results);
        assertEquals(before, GameServer.received(RECORD).size());
    }

    @Test
    public void closingTheAlertReportsDismissAndHideClosesIt() throws Exception {
        login();
        PayAlert alert = payNative("T" + System.nanoTime());
        // hideGamePayAlert closes the alert without a listener call, as the single "dismissed"
        // below shows.
        GankSdk.getInstance().hideGamePayAlert();
        assertFalse(alert.isShowing());

        alert = payNative("T" + System.nanoTime());
        // The close icon, unlike hideGamePayAlert, reports payDissmiss.
        click(alert, R.id.iv_pay_close);
        assertFalse(alert.isShowing());
        assertEquals(List.of("dismissed"), results);
    }

    /** With anti-addiction on, an unverified (new) player gets the real-name dialog, then the pay alert. */
    @Test
    public void jsonPayAsksForTheRealNameFirst() throws Exception {
        // Logging out forces a new, unverified player, which with anti-addiction on gets the
        // real-name dialog before the alert.
        TapLoginHelper.logout();
        login();
        // The JSON order names its amount "amone" and its id "cporderid"; the reported param
        // carries that id.
        GankSdk.getInstance().sdkGamePayAlert(activity, "{\"amone\":\"6\",\"cporderid\":\"C7\",\"pname\":\"Gems\"}", listener);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog cert = ShadowDialog.getLatestDialog();
        assertTrue(cert instanceof CertificationAlert);
        ((EditText) cert.findViewById(R.id.et_certification_name)).setText("张三");
        ((EditText) cert.findViewById(R.id.et_certification_id)).setText("11010519491231002X");
        click(cert, R.id.tv_certification_ok);
        // The pay alert appears only after the certification succeeds, possibly on another pass of
        // the looper.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof PayAlert));

        PayTask.nextResultStatus("9000");
        click(ShadowDialog.getLatestDialog(), R.id.cl_pay_alipay, R.id.tv_pay_rightpay);
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(List.of("paid 1 C7"), results);
    }

    @Test
    public void payActivityPaysTheOrderOfItsExtra() throws Exception {
        // PayActivity reads its order as JSON from the "payParam" extra.
        Intent intent = new Intent().putExtra("payParam", "{\"amone\":\"6\",\"cporderid\":\"C8\",\"pname\":\"Gems\"}");
        PayActivity page = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ((CheckBox) page.findViewById(R.id.cb_paybonus_alipay)).setChecked(true);
        PayTask.nextResultStatus("9000");
        page.findViewById(R.id.tv_pay_rightpay).performClick();

        // A successful Alipay result finishes the activity; await polls isFinishing.
        assertTrue(await(page::isFinishing));
    }
}
