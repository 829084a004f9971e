/*
 * Sets up the TTAdSdk ad SDK with mediation enabled and plays rewarded video ads, then tells
 * JSBridge whether a reward was earned. initMediationAdSdk must run before loadRewardAd, because
 * loadRewardAd asks TTAdSdk.getAdManager() for its loader. A rewarded ad is shown as soon as the
 * SDK reports it cached. The static isRewardArrived flag carries one load, show and close cycle:
 * loading clears it, a verified reward sets it, and closing reads it.
 */
package com.jalrania.nws.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.jalrania.nws.JSBridge;

public class ADHelper {

    /**
     * 初始化cq ad sdk
     *
     * @param context 建议使用ApplicationContext
     */
    public static void initMediationAdSdk(Context context) {
        // init receives the config built from the same context, and start is called only after it.
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {

            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    /**
     * Mediation is on, debug is off and multi-process support is off. The privacy decisions come
     * from getTTCustomController.
     */
    static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("魔物迷宫")
                .useMediation(true)
                .debug(false)
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .build();
    }

    /**
     * The SDK asks this controller for permission before it reads device data. Every permission
     * here answers true, so a change in consent means changing these return values.
     */
    static TTCustomController getTTCustomController() {
        return new TTCustomController() {

            /**
             * 是否同意SDK 获取位置信息权限。设置为 true 后，SDK 会使用位置相关的信息（例如：地理位置）
             */
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            /**
             * 是否同意SDK 获取 WIFI 权限
             */
            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            /**
             * 是否同意SDK 获取写存储权限
             */
            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            /**
             * 是否同意SDK 获取 ANDROID ID
             */
            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            /**
             * 是否同意SDK 获取 PHONE STATE 权限
             */
            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // isProgrammaticRecommend returns true and isLimitPersonalAds returns false, so
                // personalized recommendation stays on.
                return new MediationPrivacyConfig() {
                    // 返回广告相关产品是否可以获取个性化推荐
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }

                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }
                };
            }
        };
    }


    /**
     * Builds the request for one rewarded video. Orientation 1 is passed as set, and the mediation
     * slot leaves sound unmuted.
     */
    static AdSlot buildRewardAdSlot() {
        return new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setOrientation(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setMuted(false)
                                .build())
                .build();
    }

    /**
     * Shared by loadRewardAd and the listener set in showRewardAd. Every load resets it, so a
     * second load before the first ad closes clears a reward the first ad had already granted.
     */
    private static boolean isRewardArrived = false;

    public static void loadRewardAd(final Activity act) {
        isRewardArrived = false;
        // Needs TTAdSdk to be initialized through initMediationAdSdk. The loader is created for
        // the given activity.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(act);
        adNative.loadRewardVideoAd(buildRewardAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Shows the ad as soon as its content is cached, from inside the load callback,
                // using the activity that was passed to loadRewardAd.
                showRewardAd(act, ad);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    static void showRewardAd(Activity activity, final TTRewardVideoAd ttRewardVideoAd) {
        // A null activity or a null ad returns without showing anything. No close event then
        // fires, so JSBridge receives no result.
        if (activity == null || ttRewardVideoAd == null) {
            return;
        }
        // The listener is set before showRewardVideoAd so that this showing's reward and close
        // events reach it.
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                //获取此广告配置的聚合后管理类
                MediationBaseManager manager = ttRewardVideoAd.getMediationManager();
                if (manager != null) {
                    // getShowEcpm is null-checked before the winning mediated ad's eCPM, network
                    // name and slot id are read.
                    if (manager.getShowEcpm() != null) {
                        MediationAdEcpmInfo bestEcpm = manager.getShowEcpm();
                        double ecpm = bestEcpm.getEcpm();
                        String sdkName = bestEcpm.getSdkName();
                        String slotId = bestEcpm.getSlotId();
                    }
                }
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Reports once per close whether a verified reward arrived during this showing.
                // For example, a user who closes early, before onRewardArrived(true), yields
                // false.
                JSBridge.showRewardVideoAdCallback(isRewardArrived);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onSkippedVideo() {
            }

            /**
             * 用户完成在线激励
             * @param rewardVerify
             * @param rewardAmount
             * @param rewardBundle
             */
            @Override
            public void onRewardArrived(boolean rewardVerify, int rewardAmount, Bundle rewardBundle) {
                // An unverified reward leaves the flag unchanged, so only a verified reward turns
                // it true.
                if(rewardVerify){
                   isRewardArrived = true;
                }
            }


        });
        //展示广告
        ttRewardVideoAd.showRewardVideoAd(activity);
    }
}
