/*
 * Checks the JSBridge calls the game makes once MainActivity is up: the splash's text, colours and
 * tip rotation, capability and channel queries, device ids, clipboard, links, in-app pages, the
 * exit dialog, and the index re-read after a role login. Each test builds its own activity through
 * MainActivityTest, which first clears ConchJNI.SCRIPTS and LayaConch5.LOADED. Results are read
 * from those lists, from views and from Robolectric shadows. UI effects of a bridge call appear
 * only after the main looper runs, so most calls are followed by idle() before the check.
 */
package com.jalrania.nws;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrania.nws.api.ApiAdapter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.List;

import layaair.game.browser.ConchJNI;
import layaair.game.conch.LayaConch5;
import standin.server.GameServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The splash from the game, the bridge's utilities and the index re-read on a role login. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    /**
     * Runs every task already queued on the paused main looper without moving its clock, so
     * delayed tasks such as the tip rotation need idleFor instead.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The newest script sent to the engine, or null when none was sent since the list was last
     * cleared.
     */
    private static String lastScript() {
        return ConchJNI.SCRIPTS.isEmpty() ? null : ConchJNI.SCRIPTS.get(ConchJNI.SCRIPTS.size() - 1);
    }

    @Test
    public void gameDrivesTheSplash() throws Exception {
        MainActivityTest.start();
        SplashDialog splash = (SplashDialog) ShadowDialog.getLatestDialog();
        TextView percent = splash.findViewById(R.id.splash_percent);
        TextView tips = splash.findViewById(R.id.splash_tips);

        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        // The fraction is cut off, not rounded, so 42.9 shows as "42%" on the label and as 42 on
        // the progress bar.
        JSBridge.loading(42.9);
        JSBridge.setTips(new JSONArray(List.of("a", "b")));
        idle();
        assertEquals("42%", percent.getText().toString());
        assertEquals(42, ((ProgressBar) splash.findViewById(R.id.splash_progress)).getProgress());
        assertEquals(Color.RED, tips.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        assertEquals("a", tips.getText().toString());
        // The first of two tips shows at once, and after three seconds of looper time the second
        // one is shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("b", tips.getText().toString());

        // Hiding the text info hides the whole splash_text group, and an empty tip list clears the
        // tip instead of keeping "b".
        JSBridge.showTextInfo(false);
        JSBridge.setTips(new JSONArray());
        idle();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_text).getVisibility());
        assertEquals("", tips.getText().toString());
    }

    @Test
    public void capabilityChannelAndScripts() throws Exception {
        MainActivityTest.start();
        // Cleared after start so that scripts sent during startup, such as the margins, are not
        // taken for the last one.
        ConchJNI.SCRIPTS.clear();
        JSBridge.setChannel("");
        assertTrue(JSBridge.isFunctionSupported("weixin"));
        assertNull(lastScript()); // no channel to tell the game
        JSBridge.setChannel("gank01");
        // With WeChat reported missing, "1000002" is unsupported; the installed flag is static, so
        // it is set back right after the check.
        WXAPIFactory.setAppInstalled(false);
        assertFalse(JSBridge.isFunctionSupported("1000002"));
        WXAPIFactory.setAppInstalled(true);
        // isFunctionSupported sends no script, so the newest one is still the one
        // setChannel("gank01") sent.
        assertEquals("Laya.ClassUtils.getClass(\"PFManager\").setChannel(\"gank01\")", lastScript());
        assertTrue(JSBridge.isFunctionSupported("1000003"));
        assertFalse(JSBridge.isFunctionSupported("share"));
        assertEquals("&flavor=gank", JSBridge.getInviteId());

        JSBridge.runJS("Game.pause()");
        assertEquals("Game.pause()", lastScript());
        // A back press on the activity is passed to the game as a PFManager.onBackPressed script.
        ApiAdapter.getContext().onBackPressed();
        assertEquals("Laya.ClassUtils.getClass(\"PFManager\").onBackPressed()", lastScript());
        // The model is changed after startup; for this model setUIMargins sends nothing, which the
        // existing comment below checks.
        ShadowBuild.setModel("Pixel 9");
        JSBridge.setUIMargins();
        assertEquals("Laya.ClassUtils.getClass(\"PFManager\").onBackPressed()", lastScript()); // unknown model: no margins
    }

    @Test
    public void deviceIdTriesImeiThenSimThenAnId() {
        // launch only: reading a device id needs the activity but not a loaded game.
        MainActivityTest.launch();
        JSBridge.setChannel("gank01");
        // The phone shadow is changed between calls; each id is the channel, then a tag ("imei",
        // "sn" or "id"), then the value that was found.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) ApiAdapter.getContext().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("860001");
        assertEquals("gank01imei860001", JSBridge.getDeviceId());
        phone.setDeviceId(null);
        phone.setSimSerialNumber("8986");
        assertEquals("gank01sn8986", JSBridge.getDeviceId());
        phone.setSimSerialNumber("");
        // With no device id and an empty SIM serial, a generated id is used, 36 hex digits and
        // dashes after "gank01id".
        String id = JSBridge.getDeviceId();
        assertTrue(id, id.matches("gank01id[0-9a-f-]{36}"));
        phone.setReadPhoneStatePermission(false); // refused: the same id
        // The generated id is kept, so a later call returns it even when the phone-state
        // permission is refused.
        assertEquals(id, JSBridge.getDeviceId());
        phone.setReadPhoneStatePermission(true);
    }

    @Test
    public void pagesClipboardAndExit() {
        MainActivity activity = MainActivityTest.launch();
        // An empty text is ignored and no clip is set; the toast check below belongs to the second
        // call.
        JSBridge.copyToClip("");
        idle();
        assertFalse(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        JSBridge.copyToClip("INVITE42");
        idle();
        assertEquals("INVITE42", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("INVITE42 已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // navigateToUrl leaves the app: it starts an ACTION_VIEW intent with the url, read back
        // from the activity's queue of started intents.
        JSBridge.navigateToUrl("https://game.example/news");
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/news", view.getDataString());

        // openUrlInWebView opens a dialog instead, whose content view's first child is the WebView
        // loading the url.
        JSBridge.openUrlInWebView("https://game.example/help");
        idle();
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://game.example/help", shadowOf(web).getLastLoadedUrl());

        JSBridge.exitApp();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(exit).getTitle().toString());
        // The negative button only closes the dialog and the activity keeps running; a second
        // exitApp opens a fresh dialog.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        JSBridge.exitApp();
        idle();
        // getLatestAlertDialog now returns that second dialog, and only its positive button
        // finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleLoginReReadsTheGameIndex() throws Exception {
        MainActivityTest.startAndLogin();
        // Startup has already read the index, so the count taken here lets the check below look
        // for exactly one more request.
        int before = GameServer.received("/index_url.js").size();
        JSBridge.reportRole("{\"putDataKey\":\"Login\",\"userId\":\"r1\",\"userName\":\"Ann\"}");
        idle();
        GameServer.await("/index_url.js", before + 1, 10000);
        // After the awaited request, a few more looper turns with short sleeps give a second
        // request or a reload the chance to show up before the counts are checked.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(before + 1, GameServer.received("/index_url.js").size());
        assertEquals(List.of("https://game.example/index_gank_android/index.js"), LayaConch5.LOADED); // same game: no reload
    }
}
