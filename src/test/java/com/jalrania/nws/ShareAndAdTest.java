/*
 * Checks the WeChat shares and the rewarded video that the game starts through JSBridge. WeChat
 * answers through an intent to WXEntryActivity, which weChatAnswer builds and runs so that its
 * toast can be read. Without WeChat installed no intent goes out and the share only shows a toast.
 * The rewarded video tells the game through one PFManager callback script, sent once on success
 * and not at all on failure.
 */
package com.jalrania.nws;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import layaair.game.browser.ConchJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share to WeChat and the rewarded video, from the game's JSBridge calls. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndAdTest {

    /**
     * The script the game gets after a watched video; the tests count it in ConchJNI.SCRIPTS.
     */
    private static final String REWARDED = "Laya.ClassUtils.getClass(\"PFManager\").showRewardedVideoAdCallBack()";

    /** Runs the WXEntryActivity WeChat started, as the system would, and returns the toast it showed. */
    private static String weChatAnswer() {
        Intent intent = shadowOf(ApiAdapter.getContext()).getNextStartedActivity();
        assertNotNull(intent);
        // Reset so that the toast read afterwards is the one WXEntryActivity showed, not an
        // earlier one.
        ShadowToast.reset();
        // setup runs create, start and resume, as the system would for the started activity.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachShareReachesWeChatAndToastsItsAnswer() throws Exception {
        MainActivityTest.start();
        // A real 200x100 PNG in a temp file, since the image shares are given a file path.
        File img = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSBridge.shareTextToSession("hi");
        assertEquals("分享成功", weChatAnswer());
        JSBridge.shareTextToTimeline("hi");
        assertEquals("分享成功", weChatAnswer());
        JSBridge.shareImgToSession(img.getPath());
        assertEquals("分享成功", weChatAnswer());
        JSBridge.shareImgToTimeline(img.getPath());
        assertEquals("分享成功", weChatAnswer());
    }

    @Test
    public void withoutWeChatTheShareShowsTheCodesMessage() throws Exception {
        MainActivityTest.start();
        WXAPIFactory.setAppInstalled(false);
        // The installed flag is static, so finally puts it back even if the share throws, and
        // later tests see WeChat again.
        try {
            JSBridge.shareTextToSession("hi");
        } finally {
            WXAPIFactory.setAppInstalled(true);
        }
        assertEquals("没有安装微信,请先安装微信!", ShadowToast.getTextOfLatestToast());
        // No intent to WeChat was started.
        assertNull(shadowOf(ApiAdapter.getContext()).getNextStartedActivity());
    }

    @Test
    public void aWatchedVideoTellsTheGame() throws Exception {
        MainActivityTest.start();
        JSBridge.showRewardedVideoAd();
        shadowOf(getMainLooper()).idle();
        // The callback must appear exactly once, not once for each ad event.
        assertEquals(1, Collections.frequency(ConchJNI.SCRIPTS, REWARDED));
    }

    @Test
    public void aFailedVideoTellsTheGameNothing() throws Exception {
        MainActivityTest.start();
        // The next ad request fails with this code and message.
        TTAdNative.nextError(40001, "no ad");
        JSBridge.showRewardedVideoAd();
        shadowOf(getMainLooper()).idle();
        assertFalse(ConchJNI.SCRIPTS.contains(REWARDED));
    }
}
