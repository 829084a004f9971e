package gank.com.andriodgamesdk;

import static gank.com.andriodgamesdk.SdkTestSupport.await;
import static gank.com.andriodgamesdk.SdkTestSupport.freshTapTapHelper;
import static gank.com.andriodgamesdk.SdkTestSupport.idle;
import static gank.com.andriodgamesdk.SdkTestSupport.init;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.PointUpLoad;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.GankUpdateListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.tapconnect.TapConnect;
import com.taptap.sdk.TapLoginHelper;
import com.tds.tapdb.sdk.TapDB;

import gank.com.andriodgamesdk.callback.GankCheckPayCallback;
import gank.com.andriodgamesdk.helper.TapTapHelper;
import gank.com.andriodgamesdk.service.CountDownEvent1Service;
import gank.com.andriodgamesdk.service.RecordPointService;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import standin.server.GameServer;

/** sdkGameLoginDialog (TapTap stand-in → anti-addiction → LoginCheckTapTap.php) and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds "ok" for each success, the error text for each onError, and the extras' own callback
     * notes in the last test.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The user from the most recent onLoginSuccess.
     */
    private User user;

    /** sdkInit (privacy already agreed), then sdkGameLoginDialog; waits for count answers. */
    private void login(int count) throws Exception {
        GameServer.start();
        // Drops the cached helper so it is rebuilt for this test's Activity.
        freshTapTapHelper();
        MvUtil.putBoolean(activity, "GANKAGREE", true);
        init(activity, new SdkConfig());
        // The target is fixed before the login starts: with 1 answer heard and count 2, it waits
        // until heard holds 3.
        int want = heard.size() + count;
        GankSdk.getInstance().sdkGameLoginDialog(activity, new SdkLoginListener() {
            @Override
            public void onLoginSuccess(User sdkUser) {
                user = sdkUser;
                heard.add("ok");
            }

            @Override
            public void onError(String error) {
                heard.add(error);
            }
        }, activity, 0);
        // await returns false on timeout instead of failing; a missing answer shows up in the
        // assertions on heard.
        await(() -> heard.size() >= want);
    }

    @Test
    public void loginStoresTheUserReportsItAndStartsTheCountdown() throws Exception {
        // Clearing the cached token makes this first login a fresh sign-in.
        TapLoginHelper.logout();
        login(1);
        assertEquals(asList("ok"), heard);
        User stored = GsonUtil.getInstance().fromJson(MvUtil.getString(activity, "currentlogin"), User.class);
        assertEquals(user.getUid(), stored.getUid());
        assertEquals(user.getUid(), GameConfig.UID);
        assertTrue(TapConnect.entryVisible);
        ShadowApplication app = shadowOf(activity.getApplication());
        List<String> started = new ArrayList<>();
        // Drains the started-service queue, naming each service by class plus, when the intent
        // carries a PointUpLoad under "upload", its method and uid.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            PointUpLoad point = (PointUpLoad) i.getSerializableExtra("upload");
            started.add(i.getComponent().getClassName() + (point == null ? "" : " " + point.getMethod() + " " + point.getUid()));
        }
        // containsAll allows other services to have started as well.
        assertTrue(started.containsAll(asList(RecordPointService.class.getName() + " login " + user.getUid(),
                CountDownEvent1Service.class.getName())));

        // the returning player (cached token) is the same TapTap user and the same account
        String tapUser = TapDB.user;
        String uid = user.getUid();
        // No logout in between, so this login uses the cached token.
        login(1);
        assertEquals(asList("ok", "ok"), heard);
        assertEquals(tapUser, TapDB.user);
        assertEquals(uid, user.getUid());
    }

    @Test
    public void cancelReachesOnErrorAndTheSignInStartsAgain() throws Exception {
        TapLoginHelper.logout();
        TapLoginHelper.nextCancel();
        login(2);
        assertEquals(asList("取消登录", "ok"), heard);
    }

    @Test
    public void antiAddictionRefusalsReachOnErrorWithoutServerLogin() throws Exception {
        int before = GameServer.received("/androidSdk/login/LoginCheckTapTap.php").size();
        // Each code is set before its own login and yields its own error text, in this order; none
        // of them may reach LoginCheckTapTap.php, which the unchanged count below checks.
        for (int code : new int[]{1030, 1050, 1100, 1200}) {
            AntiAddictionUIKit.nextStartup(code, 8);
            login(1);
        }
        assertEquals(asList("未成年玩家当前无法进行游戏", "时长限制", "当前用户因年龄限制无法进入游戏",
                "数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常"), heard);
        assertEquals(before, GameServer.received("/androidSdk/login/LoginCheckTapTap.php").size());
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        login(1);
        // With the cached token's mac_key emptied, the server rejects the second login.
        TapLoginHelper.getCurrentAccessToken().mac_key = ""; // the cached token no longer holds
        login(1);
        // Clears the altered token so it is not reused.
        TapLoginHelper.logout();
        assertEquals(asList("ok", "TapTap 授权无效"), heard);
    }

    @Test
    public void tapTapExtrasReachTheirStandIns() throws Exception {
        login(1); // admitted as an adult (age range 18)
        TapTapHelper helper = TapTapHelper.getInstance(activity);
        // submitPay and paySuccess get different amounts, so the assertions can tell which call
        // reaches PAY_SUBMITTED: only 602 does.
        helper.submitPay(601);
        helper.paySuccess(602);
        helper.updateGame(new GankUpdateListener() {
            @Override
            public void onCancel() {
                heard.add("update cancelled");
            }
        });
        // The next pay check refuses, which arrives as onSuccess(false) and not as onError.
        AntiAddictionUIKit.nextPayCheck(false);
        helper.checkPay(activity, 603, new GankCheckPayCallback() {
            @Override
            public void onSuccess(boolean success) {
                heard.add("pay allowed " + success);
            }

            @Override
            public void onError() {
                heard.add("pay check failed");
            }
        });
        helper.setUserId("player-7");
        // Lets the callbacks posted to the main looper run before heard is read.
        idle(100);
        assertEquals(asList("ok", "update cancelled", "pay allowed false"), heard);
        assertFalse(AntiAddictionUIKit.PAY_SUBMITTED.contains(601L));
        assertTrue(AntiAddictionUIKit.PAY_SUBMITTED.contains(602L));
        assertEquals("player-7", TapDB.user);
    }
}
