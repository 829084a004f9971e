/*
 * Gives the account dialog tests a shared fixture: every test starts with the GameServer running,
 * the SDK initialised and a brand-new TapTap player logged in. The Before method logs in through
 * the SDK's login dialog and then clears heard, so each test only counts the listener calls its
 * own steps cause. until is the polling primitive the helpers rest on: shown, toast and certify
 * all wait through it, so dialogs posted to the main looper or results from background threads get
 * time to land. idNumber and newPhone draw on one static counter so accounts and ID numbers differ
 * between calls in a run.
 */
package gank.com.andriodgamesdk;

import static gank.com.andriodgamesdk.SdkTestSupport.click;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkLoginListener;
import com.taptap.sdk.TapLoginHelper;

import gank.com.andriodgamesdk.ui.widget.CertificationAlert;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

/** Shared setup of the account dialog tests: sdkInit, then a fresh TapTap player's login stored as "currentlogin". */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginApplication.class)
public abstract class DialogTestBase {
    /**
     * Seeded from the clock so repeated runs against a server that keeps its accounts are unlikely
     * to reuse a phone number or ID sequence.
     */
    private static int seq = (int) (System.nanoTime() % 100000);

    /**
     * A real Robolectric activity, created and resumed, is the context for every SDK call and for
     * the stored MvUtil values.
     */
    protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** What the SdkLoginListener heard on the main thread: "ok:<uid>" or "error:<message>" (else "off-main"). */
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Each callback records "off-main" when it runs on another looper, so a listener fired off the
     * main thread fails the exact-string assertions instead of passing unnoticed.
     */
    protected final SdkLoginListener listener = new SdkLoginListener() {
        @Override
        public void onLoginSuccess(User user) {
            heard.add(Looper.myLooper() != Looper.getMainLooper() ? "off-main" : "ok:" + user.getUid());
        }

        @Override
        public void onError(String error) {
            heard.add(Looper.myLooper() != Looper.getMainLooper() ? "off-main" : "error:" + error);
        }
    };

    @Before
    public void login() throws ReflectiveOperationException {
        GameServer.start();
        SdkTestSupport.freshTapTapHelper();
        MvUtil.putBoolean(activity, "GANKAGREE", true);
        init(true);
        // Logging out first forces the TapTap login to yield an identity the server has not seen
        // before.
        TapLoginHelper.logout(); // a new TapTap identity: a new account on the server
        GankSdk.getInstance().sdkGameLoginDialog(activity, listener, activity, 0);
        // Exactly one callback is expected from the login; clearing it afterwards keeps heard's
        // indices aligned with each test's own events.
        until(() -> heard.size() == 1);
        heard.clear();
    }

    /**
     * Builds a portrait SdkConfig with the given anti-addiction flag and re-runs the SDK init with
     * it; tests call it again to switch the flag mid-test.
     */
    protected void init(boolean anti) {
        SdkConfig config = new SdkConfig();
        config.setScreenOrentation(GameConfig.SCRREN_PORTRAIT);
        config.setIsanti(anti);
        SdkTestSupport.init(activity, config);
    }

    /** Runs the main looper (and its clock) until done holds, for up to 10 s. */
    protected static void until(BooleanSupplier done) {
        // 400 rounds of a 25 ms looper idle plus a 25 ms real sleep: the looper clock moves 10 s
        // and real time at least 10 s, which covers both Handler delays and background threads.
        for (int i = 0; i < 400; i++) {
            SdkTestSupport.idle(25);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only on timeout; re-evaluating done here turns a timeout into an assertion
        // failure rather than a silent return.
        assertTrue(done.getAsBoolean());
    }

    /** The last shown dialog of that type, once it shows. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        // A one-element array lets the lambda publish the match, since a captured local must be
        // effectively final.
        Dialog[] found = new Dialog[1];
        until(() -> {
            // The whole list is scanned on each poll so the latest showing dialog of that type
            // wins; dismissed ones are skipped.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds an 11-digit number from "139" plus eight digits of seq times 7919 mod 10^8; for
     * example seq 42 gives 332598, so "13900332598".
     */
    protected static String newPhone() {
        return "139" + String.format("%08d", ++seq * 7919L % 100000000);
    }

    /** A valid 18-digit ID number of someone born on that day (yyyyMMdd); a new one each call. */
    protected static String idNumber(String birth) {
        // Region prefix, the eight-digit birth date and a three-digit sequence make the 17 digits
        // the check digit is computed over.
        String id = "110105" + birth + String.format("%03d", ++seq % 1000);
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        // The sum mod 11 indexes "10X98765432"; e.g. for "11010519900101001" the weighted sum is
        // 122, 122 % 11 = 1, giving check character '0'.
        return id + "10X98765432".charAt(sum % 11);
    }

    /** Fills in the shown CertificationAlert and confirms it. */
    protected static void certify(String birth) {
        // Waits for the alert first, since certification is often asked for asynchronously after a
        // login or register.
        CertificationAlert alert = shown(CertificationAlert.class);
        type(alert, R.id.et_certification_name, "张三");
        type(alert, R.id.et_certification_id, idNumber(birth));
        click(alert, R.id.tv_certification_ok);
    }
}
