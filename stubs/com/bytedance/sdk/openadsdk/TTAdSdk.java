// Stand-in for the ByteDance (CSJ) ads SDK entry (com.bytedance.sdk.openadsdk.TTAdSdk): the real one talks to
// the ad network. Here init takes the config and start reports success.
// Ad answers and their test control: see TTAdNative.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    /**
     * Always succeeds at once, on the caller's thread; the SDK can call fail.
     */
    public static void start(Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
