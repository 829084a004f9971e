// Stand-in for the ByteDance mediation eCPM record (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final double ecpm;
    private final String sdkName;
    private final String slotId;

    public MediationAdEcpmInfo(double ecpm, String sdkName, String slotId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSlotId() {
        return slotId;
    }
}
