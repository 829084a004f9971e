// Stand-in for the TapTap SDK v3 user profile (com.taptap.sdk.Profile); TapLoginHelper makes it at sign-in.
package com.taptap.sdk;

public class Profile {
    private final String openid;
    private final String unionid;

    Profile(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
