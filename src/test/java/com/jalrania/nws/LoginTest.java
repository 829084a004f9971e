/*
 * Drives the game's sign-in and sign-out calls on JSBridge and reads what the game was told from
 * ConchJNI.SCRIPTS, where each successful sign-in appears as one PFManager.login script carrying a
 * quoted code. Answers from the server, WeChat, TapTap and Alipay arrive asynchronously, so
 * logins(n) polls the scripts while running the main looper. The stored user is checked through
 * MvUtil's "currentlogin" entry, and the TapTap state through TapConnect and TapLoginHelper.
 * WeChat's answer is delivered by building WXEntryActivity by hand from the intent WeChat started.
 */
package com.jalrania.nws;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;

import com.alipay.sdk.app.OpenAuthTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.wxapi.WXEntryActivity;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.User;
import com.tapsdk.tapconnect.TapConnect;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gank.com.andriodgamesdk.SdkTestSupport;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Sign-in and sign-out from the game, through JSBridge (on the main thread, as the tests run). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The script text up to the opening quote of the code; only scripts that start with it count
     * as logins.
     */
    private static final String LOGIN = "Laya.ClassUtils.getClass(\"PFManager\").login(\"";

    /** The codes the game heard through PFManager.login, waiting up to 10 s for at least n. */
    private static List<String> logins(int n) throws InterruptedException {
        List<String> codes = new ArrayList<>();
        // Each round moves the looper clock by 100 ms and sleeps 50 ms for work on other threads.
        // It returns fewer than n codes when the rounds run out, and callers then fail on get(0)
        // or on the size check.
        for (int i = 0; i < 100 && codes.size() < n; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            codes.clear();
            // The list is rebuilt each round from a copy, so scripts added meanwhile do not
            // disturb the loop.
            for (String script : new ArrayList<>(ConchJNI.SCRIPTS)) {
                if (script.startsWith(LOGIN)) {
                    // Drops the two closing characters, quote and parenthesis, so login("abc")
                    // yields abc.
                    codes.add(script.substring(LOGIN.length(), script.length() - 2));
                }
            }
        }
        return codes;
    }

    @Test
    public void loginHearsTheServersUidAndSign() throws Exception {
        SdkTestSupport.freshTapTapHelper();
        MainActivityTest.start();
        JSBridge.login();

        String code = logins(1).get(0);
        // The code is Base64 of a JSON object whose uid and sign must equal those of the user
        // stored under "currentlogin".
        JsonObject json = JsonParser.parseString(new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8)).getAsJsonObject();
        User user = GsonUtil.getInstance().fromJson(MvUtil.getString(ApiAdapter.getContext(), "currentlogin"), User.class);
        assertEquals(user.getUid(), json.get("uid").getAsString());
        assertEquals(user.getSign(), json.get("sign").getAsString());
        assertEquals("10001", json.get("gameid").getAsString());
        assertTrue(TapConnect.entryVisible);
    }

    @Test
    public void weChatTapTapAndAlipayLoginsReachTheGame() throws Exception {
        MainActivityTest.start();
        // Marked installed so that wxLogin goes ahead and starts WeChat.
        WXAPIFactory.setAppInstalled(true);
        JSBridge.wxLogin();
        // WeChat answers by starting the app's WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(ApiAdapter.getContext()).getNextStartedActivity()).create();
        JSBridge.tapLogin();
        shadowOf(getMainLooper()).idle();
        JSBridge.login(3);

        // The codes arrive in the order of the calls: WeChat's 32 hex digits, then TapTap's
        // mac_key and access_token joined by "@@@", then login(3)'s code carrying "auth_code=>".
        List<String> codes = logins(3);
        AccessToken tap = TapLoginHelper.getCurrentAccessToken();
        assertEquals(3, codes.size());
        assertTrue(codes.get(0).matches("[0-9a-f]{32}"));
        assertEquals(tap.mac_key + "@@@" + tap.access_token, codes.get(1));
        assertTrue(codes.get(2).contains("auth_code=>"));
    }

    /** A cancelled WeChat or Alipay sign-in, and a WeChat answer reaching a restarted process, tell the game nothing. */
    @Test
    public void cancelledWeChatAndAlipayLoginsAreNotToldToTheGame() throws Exception {
        MainActivityTest.start();
        // The next WeChat answer carries errCode -2 and the next Alipay result is 6001, and both
        // count as cancels, so neither may reach the game.
        WXAPIFactory.nextErrCode(-2);
        JSBridge.wxLogin();
        Intent answer = shadowOf(ApiAdapter.getContext()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        OpenAuthTask.nextResultCode(6001);
        JSBridge.login(3);
        shadowOf(getMainLooper()).idle();
        // The whole script list is searched, since no login script may appear at all.
        assertFalse(ConchJNI.SCRIPTS.toString().contains(LOGIN));

        ApiAdapter.apiLogin = null; // MainActivity never ran in the new process
        // With apiLogin null, WXEntryActivity finishes as soon as it is created.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
    }

    @Test
    public void logoutClearsTheUserStopsTheCountdownAndHidesTheEntry() throws Exception {
        SdkTestSupport.freshTapTapHelper();
        MainActivityTest.startAndLogin();
        MainActivity activity = ApiAdapter.getContext();
        String pkg = activity.getPackageName();
        // Two processes of the app's package are registered; logout must kill only the one whose
        // name ends in ":countDownTimeLoginService".
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(asList(
                new RunningAppProcessInfo(pkg, 4001, null),
                new RunningAppProcessInfo(pkg + ":countDownTimeLoginService", 4002, null)));

        JSBridge.logout();
        // Sign-out stores an empty string under "currentlogin" rather than leaving the old user
        // there.
        assertEquals("", MvUtil.getString(activity, "currentlogin"));
        assertTrue(ShadowProcess.wasKilled(4002));
        assertFalse(ShadowProcess.wasKilled(4001));
        assertFalse(TapConnect.entryVisible);
        assertNull(TapLoginHelper.getCurrentAccessToken());
    }
}
