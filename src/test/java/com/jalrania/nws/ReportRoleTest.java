/*
 * Sends role reports to JSBridge.reportRole as JSON, the way the game writes them, and checks what
 * GameServer receives at each log path and how GameConfig.CONTACT_URL is rebuilt from the role.
 * Numbers go in as JSON numbers and come out as strings in the server's parameter maps. Each test
 * starts from startAndLogin.
 */
package com.jalrania.nws;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renribex.sdkcommunication.GameConfig;

import java.util.List;
import java.util.Map;

import standin.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game reports its role through JSBridge.reportRole, with numbers as the game writes them. */
@RunWith(RobolectricTestRunner.class)
public class ReportRoleTest {

    /** Reports the role and returns the report that reached the given log path. */
    private static Map<String, String> report(String json, String path) throws InterruptedException {
        // Counting first means only a report sent after this point can satisfy the wait.
        int before = GameServer.received(path).size();
        JSBridge.reportRole(json);
        shadowOf(getMainLooper()).idle();
        List<Map<String, String>> reports = GameServer.await(path, before + 1, 10000);
        assertTrue(reports.size() > before);
        // The newest report at that path is the one this call produced.
        return reports.get(reports.size() - 1);
    }

    @Test
    public void loginReportReachesTheLogServerAndRereadsTheGameIndex() throws Exception {
        MainActivityTest.startAndLogin();
        int index = GameServer.received("/index_url.js").size();
        Map<String, String> login = report("{\"putDataKey\":\"Login\",\"userId\":\"r7\",\"userName\":\"Ann\","
                + "\"serverId\":3,\"userLevel\":12,\"vipLevel\":2}", "/receive/login");

        assertEquals("r7", login.get("who"));
        assertEquals("3", login.get("serverid"));
        assertEquals("12", login.get("level"));
        // The contact url ends with the role's server, id, name, the game name, level and vip, in
        // that order.
        assertTrue(GameConfig.CONTACT_URL.endsWith("&sid=3&roleid=r7&role=Ann&gname=nws&level=12&vip=2"));
        assertEquals(index + 1, GameServer.await("/index_url.js", index + 1, 10000).size());
    }

    @Test
    public void createRegistersLevel7IsEffectiveOtherLevelsOnlyRefreshTheContactUrl() throws Exception {
        MainActivityTest.startAndLogin();
        assertEquals("r8", report("{\"putDataKey\":\"Create\",\"userId\":\"r8\",\"userName\":\"Bo\",\"serverId\":4}",
                "/receive/register").get("who"));
        assertEquals("7", report("{\"putDataKey\":\"Level\",\"userId\":\"r8\",\"userName\":\"Bo\",\"serverId\":4,"
                + "\"userLevel\":7}", "/receive/effectiver.php").get("level"));

        // This level-8 report is not checked at any log path; the contact url is rebuilt with it,
        // and with no vipLevel given, "vip=" stays empty.
        JSBridge.reportRole("{\"putDataKey\":\"Level\",\"userId\":\"r8\",\"userName\":\"Bo\",\"serverId\":4,\"userLevel\":8}");
        shadowOf(getMainLooper()).idle();
        assertTrue(GameConfig.CONTACT_URL.endsWith("&level=8&vip="));
    }
}
