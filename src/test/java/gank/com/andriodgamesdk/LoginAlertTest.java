/*
 * Exercises the SDK's own login dialog against GameServer: account registration and password
 * login, quick registration and SMS login with password recovery. Each flow types into the
 * dialog's fields, clicks through SdkTestSupport.click and waits on toasts, dialogs or the
 * listener from DialogTestBase. New accounts are asked for certification before the listener hears
 * anything, so certify sits between a register or SMS login and the wait on heard. Saved accounts
 * and phones are read through the drop-down popup, whose rows are built straight from its adapter,
 * and deleteFirst checks that the stored list empties after its one entry is removed.
 */
package gank.com.andriodgamesdk;

import static gank.com.andriodgamesdk.SdkTestSupport.click;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renribex.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.ui.widget.DeleteAlert;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.ui.widget.PWDAlert;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

/** The SDK's own login dialog (LoginAlert over LoginNewPrensterImpl) against the server stand-in. */
public class LoginAlertTest extends DialogTestBase {

    /**
     * The type picks the dialog's starting page; shown waits until it is actually showing.
     */
    private LoginAlert open(int type) {
        new LoginAlert(activity, type, activity, listener).show();
        return shown(LoginAlert.class);
    }

    /** Opens the drop-down list of that pull button and gives its first row. */
    private View firstRow(LoginAlert alert, int pullId) {
        click(alert, pullId);
        // The drop-down is a PopupWindow whose content is a ListView; Robolectric's application
        // shadow keeps the most recent one.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // getView builds row 0 from the adapter directly, so its clicks run the adapter's
        // listeners without a layout pass.
        return list.getAdapter().getView(0, null, list);
    }

    private void deleteFirst(LoginAlert alert, int pullId, String key) {
        firstRow(alert, pullId).findViewById(R.id.iv_delete).performClick();
        click(shown(DeleteAlert.class), R.id.tv_delete_ok);
        // The key's stored value must be an empty JSON array afterwards, so the deleted row was
        // its only entry.
        assertEquals("[]", MvUtil.getString(activity, key));
    }

    @Test
    public void registerThenLogInWithTheAccount() {
        // A "u" prefix on a fresh phone number gives a user name unlikely to exist on the server.
        String name = "u" + newPhone();
        LoginAlert alert = open(GankSdk.LOGINTYPE_NORMAL);
        click(alert, R.id.tv_login_go);
        toast("用户名或密码为空");
        click(alert, R.id.tv_login_to_reg);
        type(alert, R.id.et_reg_acc, name);
        type(alert, R.id.et_reg_pwd, "secret1");
        type(alert, R.id.et_reg_pwd2, "secret1");
        click(alert, R.id.tv_reg_go);
        certify("19900101"); // a new account is asked for its real name first
        until(() -> heard.size() == 1);
        // Drops the "ok:" prefix so the uid can be compared with the second login's.
        String uid = heard.get(0).substring(3);

        alert = open(GankSdk.LOGINTYPE_NORMAL);
        type(alert, R.id.et_login_acc, name);
        type(alert, R.id.et_login_pwd, "wrong11");
        click(alert, R.id.tv_login_go);
        toast("用户名或密码错误");
        // Registration of an existing name must fail on the name check alone; no passwords are
        // typed on this pass.
        click(alert, R.id.tv_login_to_reg); // the name is checked before any registration
        type(alert, R.id.et_reg_acc, name);
        click(alert, R.id.tv_reg_go);
        toast("用户名已存在");
        // None of the failures reached the listener; only the registration's login did.
        assertEquals(1, heard.size());

        click(alert, R.id.tv_login_back);
        // Choosing the saved row fills the account; since "wrong11" was typed into the password
        // field before, the successful login shows the row filled the stored password too.
        firstRow(alert, R.id.tv_login_acc_pull).findViewById(R.id.cl_parent).performClick();
        assertEquals(name, ((TextView) alert.findViewById(R.id.et_login_acc)).getText().toString());
        click(alert, R.id.tv_login_go);
        until(() -> heard.size() == 2);
        assertEquals(asList("ok:" + uid, "ok:" + uid), heard);
        deleteFirst(open(GankSdk.LOGINTYPE_NORMAL), R.id.tv_login_acc_pull, "loginuser");
    }

    @Test
    public void quickRegisterShowsTheNewAccount() {
        click(open(GankSdk.LOGINTYPE_NORMAL), R.id.tv_login_quick);
        PWDAlert pwd = shown(PWDAlert.class);
        String account = ((TextView) pwd.findViewById(R.id.gank_tv_acc)).getText().toString();
        // A quick registration generates its own account, shown on the PWDAlert before the player
        // goes on.
        assertTrue(account.length() > 0);
        click(pwd, R.id.tv_next_quick);
        // A birth date in 2015 makes the player a minor, so the login ends in an error rather than
        // a success.
        certify("20150601"); // a minor
        until(() -> heard.size() == 1);
        assertEquals("error:未成年玩家禁止登录游戏", heard.get(0));
        // The quick account is saved to "loginuser" even though the login itself was refused.
        assertTrue(MvUtil.getString(activity, "loginuser").contains("\"account\":\"" + account + "\""));
    }

    @Test
    public void smsLoginThenFindPassword() {
        String phone = newPhone();
        LoginAlert alert = open(GankSdk.LOGINTYPE_NOQUICK);
        click(alert, R.id.tv_phone_go);
        toast("手机号为空");
        type(alert, R.id.et_login_phone, phone);
        click(alert, R.id.tv_phone_getcode);
        // The code button turns disabled once the send succeeds, which marks that the server has
        // issued a code.
        until(() -> !alert.findViewById(R.id.tv_phone_getcode).isEnabled());
        // GameServer hands back the code it issued for that phone, so no real SMS is involved.
        type(alert, R.id.et_phone_code, GameServer.smsCode(phone));
        click(alert, R.id.tv_phone_go);
        certify("19900101");
        until(() -> heard.size() == 1);
        // A successful SMS login saves the phone in the "savephones" list.
        assertTrue(MvUtil.getString(activity, "savephones").contains(phone));

        LoginAlert find = open(GankSdk.LOGINTYPE_UPDATE);
        type(find, R.id.et_find_phone, phone);
        click(find, R.id.tv_find_getcode);
        until(() -> !find.findViewById(R.id.tv_find_getcode).isEnabled());
        type(find, R.id.et_find_code, GameServer.smsCode(phone));
        type(find, R.id.et_find_pwd, "newpass1");
        click(find, R.id.tv_find_go);
        // The recovery dialog closes itself only once the password reset succeeds.
        until(() -> !find.isShowing());

        LoginAlert login = open(GankSdk.LOGINTYPE_NORMAL);
        type(login, R.id.et_login_acc, phone);
        type(login, R.id.et_login_pwd, "newpass1");
        click(login, R.id.tv_login_go);
        until(() -> heard.size() == 2);
        // The phone serves as the account name here, and the same "ok:<uid>" string proves the new
        // password logs into the same account.
        assertEquals(heard.get(0), heard.get(1));
        deleteFirst(open(GankSdk.LOGINTYPE_NOQUICK), R.id.tv_phone_pull, "savephones");
    }
}
