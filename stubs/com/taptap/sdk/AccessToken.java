// Stand-in for the TapTap SDK v3 access token (com.taptap.sdk.AccessToken); TapLoginHelper fills it.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;
}
