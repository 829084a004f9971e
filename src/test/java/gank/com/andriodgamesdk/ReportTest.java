package gank.com.andriodgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.entity.RoleEntity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** After a login, the role's reports reach the log server. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Set by loginAndRole; the login report's deviceid is compared with this user's uid.
     */
    private User user;

    /** Inits the SDK and logs in through the TapTap stand-in; returns a role as JSBridge.reportRole makes it. */
    private RoleEntity loginAndRole() throws Exception {
        GameServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the agreement flag already true, sdkInit goes straight to init instead of waiting
        // on the privacy dialog.
        MvUtil.putBoolean(activity, "GANKAGREE", true);
        SdkTestSupport.init(activity, new SdkConfig());
        user = SdkTestSupport.login(activity);

        RoleEntity role = new RoleEntity();
        role.setRoleid("r42");
        role.setRolename("Ann");
        role.setServerid("3");
        role.setServername("S3");
        role.setLevel("12");
        return role;
    }

    @Test
    public void loginReportCarriesTheRole() throws Exception {
        RoleEntity role = loginAndRole();
        // Only reports after this count are read, so an older login report cannot pass the
        // assertions.
        int before = GameServer.received("/receive/login").size();
        GankSdk.getInstance().sdkReport(role, 0);

        List<Map<String, String>> reports = GameServer.await("/receive/login", before + 1, 10000);
        Map<String, String> report = reports.get(reports.size() - 1);
        assertEquals("r42", report.get("who"));
        assertEquals("3", report.get("serverid"));
        assertEquals("12", report.get("level"));
        // The report's deviceid carries the logged-in user's uid.
        assertEquals(user.getUid(), report.get("deviceid"));
        assertEquals("10001", report.get("appid"));
        assertEquals("127.0.0.1", report.get("ip"));
    }

    @Test
    public void payReportSendsTheTransactionAndNoUploadOnlyRebuildsTheContactUrl() throws Exception {
        RoleEntity role = loginAndRole();
        int before = GameServer.received("/receive/payment").size();
        // By the assertions below, "t-9" becomes transactionid, "w-1" becomes wid, "6" becomes
        // currencyamount and "60" becomes virtualcoinamount.
        GankSdk.getInstance().sdkPayReport(role, 5, "t-9", "w-1", "6", "60");

        List<Map<String, String>> reports = GameServer.await("/receive/payment", before + 1, 10000);
        Map<String, String> report = reports.get(reports.size() - 1);
        assertEquals("r42", report.get("who"));
        assertEquals("t-9", report.get("transactionid"));
        assertEquals("w-1", report.get("wid"));
        assertEquals("6", report.get("currencyamount"));
        assertEquals("60", report.get("virtualcoinamount"));

        role.setLevel("13");
        role.setVip("2");
        // The URL is checked right after the call without waiting on the server, so the rebuild
        // happens on the calling thread and uses the role's new level and vip.
        GankSdk.getInstance().sdkReportNoUpload(role);
        assertTrue(GameConfig.CONTACT_URL.contains("&sid=3&roleid=r42&role=Ann&"));
        assertTrue(GameConfig.CONTACT_URL.endsWith("&level=13&vip=2"));
    }
}
