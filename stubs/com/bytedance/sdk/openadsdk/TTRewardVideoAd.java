// Stand-in for the ByteDance rewarded video (com.bytedance.sdk.openadsdk.TTRewardVideoAd): showRewardVideoAd
// "plays" it to the end on the main looper: onAdShow, onVideoComplete, onRewardVerify(true, 1, "reward", 0, ""),
// onRewardArrived(true, 1, Bundle), then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private final MediationBaseManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        // eCPM is always 0 here and the sdk name is fixed; a real shown ad reports the values of
        // the network that filled it.
        manager = new MediationBaseManager(new MediationAdEcpmInfo(0, "stand-in", slot.codeId));
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    /**
     * Skip, error and bar-click callbacks are never called here.
     */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, 1, "reward", 0, "");
            l.onRewardArrived(true, 1, new Bundle());
            l.onAdClose();
        });
    }
}
