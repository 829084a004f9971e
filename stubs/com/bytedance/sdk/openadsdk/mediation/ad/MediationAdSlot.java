// Stand-in for the ByteDance mediation slot options (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public final boolean muted;

    private MediationAdSlot(boolean muted) {
        this.muted = muted;
    }

    public static class Builder {
        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(muted);
        }
    }
}
