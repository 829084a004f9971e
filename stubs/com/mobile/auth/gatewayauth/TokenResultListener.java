// Stand-in for the Aliyun phone-number auth listener (com.mobile.auth.gatewayauth.TokenResultListener); each
// callback gets a TokenRet as JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
