/*
 * Covers the SDK's account screens: one-key phone login with its real-name step, the
 * switch-account alert with its auto-login and bind offer, and phone binding. Each test drives
 * dialogs on DialogTestBase's activity and reads the listener's results from heard, as "ok:" plus
 * a uid or "error:" plus a message. It also checks the requests GameServer recorded at each path
 * and the user stored under MvUtil's "currentlogin". Two tests close a dialog just before its
 * request goes out and then use settle, so an answer that came late would have had its chance to
 * reach someone.
 */
package gank.com.andriodgamesdk;

import static gank.com.andriodgamesdk.SdkTestSupport.click;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.User;
import com.taptap.sdk.TapLoginHelper;

import gank.com.andriodgamesdk.config.BaseUIConfig;
import gank.com.andriodgamesdk.ui.widget.AliAuthAlert;
import gank.com.andriodgamesdk.ui.widget.CertificationAlert;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.ui.widget.PhoneBindAlert;
import gank.com.andriodgamesdk.ui.widget.SwitchAccontAlert;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.server.GameServer;

/** One-key phone login, auto-login / switch account and bind phone. */
public class AccountDialogsTest extends DialogTestBase {

    /**
     * The user saved under "currentlogin", parsed with Gson; the empty string is the default when
     * nothing is saved.
     */
    private User stored() {
        return GsonUtil.getInstance().parserGsonToObject(MvUtil.getString(activity, "currentlogin", ""), User.class);
    }

    /** Waits for that many requests to path, then runs the main looper a while for their answers. */
    private static void settle(String path, int count) {
        // until only sees the request arrive. Ten rounds of 50 ms of looper time plus a 50 ms
        // sleep then let its answer reach the main thread, so checks made after settle would see
        // any callback.
        until(() -> GameServer.received(path).size() >= count);
        for (int i = 0; i < 10; i++) {
            SdkTestSupport.idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so settle needs no throws clause.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void oneKeyLoginAsksTheRealNameThenAdmitsOnlyAdults() {
        MvUtil.putString(activity, "savephones", "[{}]"); // an earlier one-key login's player had no nickname
        new AliAuthAlert(activity, listener).sdkInit();
        // A birth date in 2015 makes the player a minor, so the login is refused and the listener
        // hears only the error.
        certify("20150601");
        until(() -> heard.size() == 1);
        assertEquals("error:未成年玩家禁止登录游戏", heard.get(0));
        List<Map<String, String>> asked = GameServer.received("/aKeyLogin/src/aKeyToLogin.php");
        assertEquals(32, asked.get(asked.size() - 1).get("token").length());
        // After the login the saved phones list holds a number beginning with 1.
        assertTrue(MvUtil.getString(activity, "savephones").contains("\"phone\":\"1"));

        new AliAuthAlert(activity, listener).sdkInit();
        // A second one-key login with an adult birth date succeeds and reports the stored user's
        // uid.
        certify("19900101");
        until(() -> heard.size() == 2);
        assertEquals("ok:" + stored().getUid(), heard.get(1));
    }

    /** The one-key login's auth page configs: landscape px sides follow the dp ones; a resume keeps the host's orientation. */
    @Test
    public void authPageConfigsFollowTheScreenAndKeepTheHostsOrientation() {
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(activity, null);
        // The config built with 3 must come out landscape in both dp and px, the width exceeding
        // the height in each.
        BaseUIConfig land = BaseUIConfig.init(3, activity, helper);
        land.configAuthPage();
        assertTrue(land.mScreenWidthDp > land.mScreenHeightDp && land.mScreenWidthPX > land.mScreenHeightPX);

        // Portrait is requested before the config built with 2, and its onResume must leave that
        // request unchanged.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        BaseUIConfig port = BaseUIConfig.init(2, activity, helper);
        port.configAuthPage();
        port.onResume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void failedTokenAndOtherLoginOpenLoginAlert() {
        // The next token request fails with this code, so sdkInit falls back to LoginAlert with
        // the phone form shown.
        PhoneNumberAuthHelper.nextFailure("600011");
        new AliAuthAlert(activity, listener).sdkInit();
        assertEquals(View.VISIBLE, shown(LoginAlert.class).findViewById(R.id.ll_login_phone).getVisibility());
        // Tapping the custom "switch_msg" view switches LoginAlert to the account form, and
        // nothing is reported to the listener.
        PhoneNumberAuthHelper.clickCustomView("switch_msg", activity);
        until(() -> shown(LoginAlert.class).findViewById(R.id.ll_login_acc).getVisibility() == View.VISIBLE);
        assertEquals(asList(), heard);
    }

    @Test
    public void switchAlertAutoLogsInTheStoredAccount() {
        // A user is already stored when the test begins, and its uid is what every auto-login must
        // report.
        String uid = stored().getUid();
        new SwitchAccontAlert(activity, activity, listener).show();
        SwitchAccontAlert alert = shown(SwitchAccontAlert.class);
        // an account without a phone is offered the bind once, after the countdown
        until(() -> alert.findViewById(R.id.cl_switch_sbind).getVisibility() == View.VISIBLE);
        // Declining the bind goes on to the real-name step and then to the login.
        click(alert, R.id.tv_switch_bind_gono);
        certify("19900101");
        until(() -> heard.size() == 1);

        // The second alert logs in without any click and reports the same uid.
        new SwitchAccontAlert(activity, activity, listener).show();
        until(() -> heard.size() == 2);
        assertEquals(asList("ok:" + uid, "ok:" + uid), heard);
        List<Map<String, String>> asked = GameServer.received("/androidSdk/login/login_v2.php");
        assertEquals(uid, asked.get(asked.size() - 1).get("uid"));

        // closed as its login starts: the answer finds no screen and tells no one
        new SwitchAccontAlert(activity, activity, listener).show();
        SwitchAccontAlert closed = shown(SwitchAccontAlert.class);
        closed.dismiss(); // its onDismiss is queued ahead of any answer to the tap below
        // The tap reaches a dismissed dialog's view. Its request still goes out, which settle
        // waits for, but heard must stay at 2.
        closed.findViewById(R.id.tv_switch_bind_gono).performClick();
        settle("/androidSdk/login/login_v2.php", asked.size() + 1);
        assertEquals(2, heard.size());
    }

    @Test
    public void switchAlertSwitchesOrBinds() {
        String uid = stored().getUid();
        new SwitchAccontAlert(activity, activity, listener).show();
        SwitchAccontAlert alert = shown(SwitchAccontAlert.class);
        until(() -> alert.findViewById(R.id.cl_switch_sbind).getVisibility() == View.VISIBLE);
        click(alert, R.id.tv_switch_bind);
        // a bind goes on with the account's login: real name first, then the listener, and the switch alert closes
        PhoneBindAlert bind = shown(PhoneBindAlert.class);
        String phone = newPhone();
        type(bind, R.id.et_bind_phone, phone);
        toast("该手机号码尚未进行绑定");
        click(bind, R.id.tv_bind_getcode);
        // Once the server has sent a code for that phone, it is read back from GameServer and
        // typed in.
        until(() -> GameServer.smsCode(phone) != null);
        type(bind, R.id.et_bind_code, GameServer.smsCode(phone));
        click(bind, R.id.tv_bind_login);
        certify("19900101");
        until(() -> heard.size() == 1);
        assertEquals(asList("ok:" + uid), heard);
        assertFalse(alert.isShowing());

        new SwitchAccontAlert(activity, activity, listener).show();
        SwitchAccontAlert second = shown(SwitchAccontAlert.class);
        // Switching closes the alert and opens a real-name step for a new one-key login, and
        // nothing new is reported yet.
        click(second, R.id.tv_switch_switch);
        assertFalse(second.isShowing());
        shown(CertificationAlert.class); // the one-key login of another (new) player
        assertEquals(asList("ok:" + uid), heard);
    }

    /** A build whose properties name no sub channel: its accounts' login urls end in an empty "subchid=". */
    @Test
    public void accountsWithoutSubChannelLogInEveryWay() {
        // SUB_CHANNEL is static and set empty here. Every login path must still succeed, and
        // SUB_CHANNEL_SALE must also end up empty.
        GameConfig.SUB_CHANNEL = "";
        TapLoginHelper.logout();
        // The game login dialog with a stored account reports a first login without any click.
        GankSdk.getInstance().sdkGameLoginDialog(activity, listener, activity, 0);
        until(() -> heard.size() == 1);
        new SwitchAccontAlert(activity, activity, listener).show();
        SwitchAccontAlert alert = shown(SwitchAccontAlert.class);
        until(() -> alert.findViewById(R.id.cl_switch_sbind).getVisibility() == View.VISIBLE);
        click(alert, R.id.tv_switch_bind_gono);
        certify("19900101");
        until(() -> heard.size() == 2);
        new AliAuthAlert(activity, listener).sdkInit();
        certify("19900101");
        until(() -> heard.size() == 3);
        assertTrue(heard.stream().allMatch(said -> said.startsWith("ok:")));
        assertEquals("", GameConfig.SUB_CHANNEL_SALE);
    }

    @Test
    public void phoneBindChecksTheNumberAndUpdatesTheStoredUser() {
        String phone = newPhone();
        new PhoneBindAlert(activity, activity, listener).show();
        PhoneBindAlert alert = shown(PhoneBindAlert.class);
        type(alert, R.id.et_bind_phone, phone);
        toast("该手机号码尚未进行绑定");
        click(alert, R.id.tv_bind_getcode);
        TextView getCode = alert.findViewById(R.id.tv_bind_getcode);
        // After the code is sent, the button shows a countdown from 59 s and stays disabled
        // meanwhile.
        until(() -> "59s后获取".equals(getCode.getText().toString()) && !getCode.isEnabled());
        type(alert, R.id.et_bind_code, GameServer.smsCode(phone));
        click(alert, R.id.tv_bind_login);
        until(() -> heard.size() == 1);
        User user = stored();
        assertEquals("ok:" + user.getUid(), heard.get(0));
        assertTrue(user.isIsbind());
        // The nickname hides the middle four digits, e.g. 13812345678 becomes 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), user.getNickname());

        new PhoneBindAlert(activity, activity, listener).show();
        PhoneBindAlert again = shown(PhoneBindAlert.class);
        type(again, R.id.et_bind_phone, phone);
        // Binding the same number again is refused, and the login button stays disabled.
        toast("手机号码存在不能多次绑定");
        assertFalse(again.findViewById(R.id.tv_bind_login).isEnabled());

        // closed as its code is sent: the answer finds no screen
        String other = newPhone();
        type(again, R.id.et_bind_phone, other);
        // Counted first so that settle waits for exactly the send triggered below.
        int sent = GameServer.received("/androidSdk/login/sendCode.php").size();
        again.dismiss(); // its onDismiss is queued ahead of any answer to the tap below
        again.findViewById(R.id.tv_bind_getcode).performClick();
        // No assertion follows: the test passes as long as the late answer to the closed dialog
        // throws nothing.
        settle("/androidSdk/login/sendCode.php", sent + 1);
    }
}
