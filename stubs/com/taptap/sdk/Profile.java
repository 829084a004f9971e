// Stand-in for the TapTap SDK v3 user profile (com.taptap.sdk.Profile); TapLoginHelper makes it at sign-in.
package com.taptap.sdk;

public class Profile {
    private final String openid;

    Profile(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
