// Stand-in for the ByteDance mediation privacy answers (com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface MediationPrivacyConfig {
    boolean isProgrammaticRecommend();

    boolean isLimitPersonalAds();
}
