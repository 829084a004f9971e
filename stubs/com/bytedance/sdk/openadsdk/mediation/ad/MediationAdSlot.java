// Stand-in for the ByteDance mediation slot options (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot);
// nothing reads them, so none is kept.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private MediationAdSlot() {
    }

    public static class Builder {
        /**
         * Muting is dropped here.
         */
        public Builder setMuted(boolean muted) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
