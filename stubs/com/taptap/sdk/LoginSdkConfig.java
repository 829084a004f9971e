// Stand-in for the TapTap SDK v3 login configuration (com.taptap.sdk.LoginSdkConfig).
package com.taptap.sdk;

public class LoginSdkConfig {
    public final boolean first;
    public final boolean second;
    public final RegionType regionType;

    public LoginSdkConfig(boolean first, boolean second, RegionType regionType) {
        this.first = first;
        this.second = second;
        this.regionType = regionType;
    }
}
