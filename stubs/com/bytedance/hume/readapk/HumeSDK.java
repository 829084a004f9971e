// Stand-in for the ByteDance Hume channel reader (com.bytedance.hume.readapk.HumeSDK): the real one reads a
// channel from the APK's signing block; there is none here, so the channel is "".
// Test control: HumeSDK.setChannel(String) sets the channel getChannel answers.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private static volatile String channel = "";

    public static void setChannel(String channel) {
        HumeSDK.channel = channel;
    }

    public static String getChannel(Context context) {
        return channel;
    }

    /**
     * Gives a fixed text instead of the SDK's version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
