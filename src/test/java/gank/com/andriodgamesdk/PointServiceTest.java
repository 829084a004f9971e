package gank.com.andriodgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.renribex.sdkcommunication.entity.GANKCallBackType;
import com.renribex.sdkcommunication.entity.PointType;
import com.renribex.sdkcommunication.entity.PointUpLoad;

import gank.com.andriodgamesdk.mvp.model.TimeUpLoad;
import gank.com.andriodgamesdk.service.GankPointService;
import gank.com.andriodgamesdk.service.GankTAPTAPPointService;
import gank.com.andriodgamesdk.service.RecordPointService;
import gank.com.andriodgamesdk.service.TimeUploadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.server.GameServer;

/** The point services, started as the code starts them, deliver their points. */
@RunWith(RobolectricTestRunner.class)
public class PointServiceTest {

    /** Creates and starts every service the code asked for (in the foreground on O+), as the system would. */
    private static List<Service> runStartedServices() throws Exception {
        List<Service> services = new ArrayList<>();
        // Loops until the shadow application has no started-service intent left; a service started
        // during another's create or startCommand joins the same queue, so one loop also runs the
        // services that others start.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // The class is loaded by name from the intent's component; asSubclass throws if the
            // queued component is not a Service.
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // The service runs with start flags 0 and start id 1.
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            // A service that never called startForeground leaves this id at 0 and fails here.
            assertTrue(shadowOf(service).getLastForegroundNotificationId() > 0);
            services.add(service);
        }
        return services;
    }

    private static Map<String, String> last(String path, int before) throws InterruptedException {
        // Waits up to 10000 ms for at least before + 1 posts; await can return fewer on timeout,
        // which the next assertion catches. With before = 3 it waits for 4 posts and returns the
        // one at index 3.
        List<Map<String, String>> received = GameServer.await(path, before + 1, 10000);
        assertTrue(received.size() > before);
        return received.get(received.size() - 1);
    }

    @Test
    public void pointsReachTheirEndpoints() throws Exception {
        GameServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The counts are taken before anything is triggered, so posts already held at these paths
        // are not taken for this test's posts.
        int points = GameServer.received("/receive/pointApp.php").size();
        int records = GameServer.received("/androidSdk/report/androidReport.php").size();
        int taps = GameServer.received("/androidSdk/report/callbackToTapTap.php").size();

        GankPointService.startUpLoad(context, PointType.TYPE_LOGIN_ACCOUNT_SUCCESS.value);
        PointUpLoad login = new PointUpLoad("login");
        login.setUid("u1");
        login.setSole("s1");
        RecordPointService.startUpLoad(context, login);
        // Each startUpLoad call queued one service; the TapTap upload below takes an Activity and
        // is not drained here.
        assertEquals(2, runStartedServices().size());
        GankTAPTAPPointService.upLoadPointServer(Robolectric.buildActivity(Activity.class).setup().get(),
                GANKCallBackType.TYPE_Register.value);

        Map<String, String> point = last("/receive/pointApp.php", points);
        assertEquals(String.valueOf(PointType.TYPE_LOGIN_ACCOUNT_SUCCESS.value), point.get("type"));
        assertEquals("10001", point.get("appid"));
        Map<String, String> record = last("/androidSdk/report/androidReport.php", records);
        assertEquals("androidlogin", record.get("type"));
        assertEquals("u1", record.get("userid"));
        assertEquals("s1", record.get("soleid"));
        // Only the newest post to the TapTap callback endpoint is read, and its event_type must be
        // 2 for TYPE_Register.
        assertEquals("2", last("/androidSdk/report/callbackToTapTap.php", taps).get("event_type"));
    }

    @Test
    public void onlineTimePointReachesUploadHttp() throws Exception {
        TimeUpLoad time = new TimeUpLoad();
        time.setUid("u1");
        time.setStart(100);
        time.setEnd(160);
        time.setOnline(1);
        TimeUploadService.startTimeUp(RuntimeEnvironment.getApplication(), time);
        // TimeUploadService hands the point to TimeUploadPointService, which the loop runs too
        List<Service> services = runStartedServices();
        // The two services are TimeUploadService and the TimeUploadPointService it started.
        assertEquals(2, services.size());
        // The upload runs off the test thread, so this polls Robolectric's log for up to 100
        // rounds of 50 ms (5 s) until the tag logs "uploadHttp".
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("TimeUploadPointService").stream()
                .noneMatch(log -> log.msg.equals("uploadHttp")); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogsForTag("TimeUploadPointService").stream().anyMatch(log -> log.msg.equals("uploadHttp")));

        // swiped away before any login point was kept: the session's end is still told
        ((TimeUploadService) services.get(0)).onTaskRemoved(null);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so an earlier broadcast does not hide a missing
        // one.
        assertEquals("taskremove", sent.get(sent.size() - 1).getAction());
    }
}
