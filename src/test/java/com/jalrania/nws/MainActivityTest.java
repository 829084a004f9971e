/*
 * Holds the launch helpers the other app tests start from, plus two tests of the start itself.
 * launch resets the engine lists, starts GameServer, builds MainActivity from a launcher intent
 * and agrees to the SDK's dialog. start then agrees to two more dialogs and waits for the game,
 * and startAndLogin adds a sign-in. Each click goes to the newest dialog, so the helpers depend on
 * the dialogs appearing in this order.
 */
package com.jalrania.nws;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import gank.com.andriodgamesdk.SdkTestSupport;

import java.time.Duration;
import java.util.List;

import layaair.game.browser.ConchJNI;
import layaair.game.conch.LayaConch5;
import standin.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The start, through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches MainActivity as the launcher does and agrees to the SDK's privacy dialog. */
    static MainActivity launch() {
        GameServer.start();
        // These lists are static and shared by all tests, so they are cleared to let each start
        // see only its own loads and scripts.
        LayaConch5.LOADED.clear();
        ConchJNI.SCRIPTS.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        click(gank.com.andriodgamesdk.R.id.tv_private_agree);
        return activity;
    }

    /** launch, agree to the app's own agreements, and wait until the game is loaded. */
    static void start() throws InterruptedException {
        launch();
        // The same id is clicked twice because the app shows two agreement dialogs one after the
        // other, each with its own agree button.
        click(R.id.agree);
        click(R.id.agree);
        // Up to 200 rounds of 50 ms, about 10 s, for the index to be fetched and the game loaded;
        // if that never happens it returns quietly and the caller's checks fail.
        for (int i = 0; i < 200 && LayaConch5.LOADED.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** start, then the game's login, until the game hears it. */
    static void startAndLogin() throws InterruptedException {
        start();
        JSBridge.login();
        assertTrue(SdkTestSupport.await(() -> ConchJNI.SCRIPTS.toString().contains("PFManager\").login(")));
    }

    /** Clicks a view of the dialog on top; the SDK's init answers 500 ms later. */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // One second of looper time is enough to cover the 500 ms the init takes to answer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void agreeingLoadsTheGameFromTheIndexAndHandsTheSplashToJSBridge() throws Exception {
        // Set before start because the margins are sent during startup; for this model the game
        // gets a top margin of 38.
        ShadowBuild.setModel("KOZ-AL40");
        start();

        assertEquals(List.of("https://game.example/index_gank_android/index.js"), LayaConch5.LOADED);
        assertTrue(ConchJNI.SCRIPTS.contains("Laya.ClassUtils.getClass('Adapter').setUIMargins(38,0,0,0)"));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        JSBridge.hideSplash();
        shadowOf(getMainLooper()).idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void refusingTheAgreementEndsTheApp() {
        MainActivity activity = launch();
        // Refusing on the first of the app's own agreement dialogs finishes the activity.
        click(R.id.refuse);
        assertTrue(activity.isFinishing());
    }
}
