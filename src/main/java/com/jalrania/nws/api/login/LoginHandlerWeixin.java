/*
 * Starts WeChat login through WXEntryActivity.appLogin with the shared apiLogin instance, and
 * passes LoginManager's onLoginSuccess as the result callback.
 */
package com.jalrania.nws.api.login;

import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.wxapi.WXEntryActivity;

public class LoginHandlerWeixin implements ILoginHandler {
    @Override
    public void login() {

        WXEntryActivity.appLogin(ApiAdapter.getContext(), ApiAdapter.apiLogin, LoginManager.getInstance()::onLoginSuccess);
    }
}
