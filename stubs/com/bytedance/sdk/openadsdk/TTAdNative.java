// Stand-in for the ByteDance ad loader (com.bytedance.sdk.openadsdk.TTAdNative): the real one fetches an ad
// from the network. Here loadRewardVideoAd answers on the main looper: onRewardVideoAdLoad, onRewardVideoCached()
// and onRewardVideoCached(ad) with a TTRewardVideoAd for the slot (see TTRewardVideoAd for how it plays).
// Test control: TTAdNative.nextError(int code, String msg) makes the next load answer onError(code, msg).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private static volatile Integer nextErrorCode;
    private static volatile String nextErrorMsg;

    public static void nextError(int code, String msg) {
        nextErrorMsg = msg;
        nextErrorCode = code;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        final Integer code = nextErrorCode;
        final String msg = nextErrorMsg;
        nextErrorCode = null;
        nextErrorMsg = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != null) {
                listener.onError(code, msg);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
