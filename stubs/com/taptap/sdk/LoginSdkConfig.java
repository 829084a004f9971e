// Stand-in for the TapTap SDK v3 login configuration (com.taptap.sdk.LoginSdkConfig); TapLoginHelper reads
// none of it, so it keeps nothing.
package com.taptap.sdk;

public class LoginSdkConfig {
    public LoginSdkConfig(boolean first, boolean second, RegionType regionType) {
    }
}
