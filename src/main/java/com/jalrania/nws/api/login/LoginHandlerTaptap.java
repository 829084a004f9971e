/*
 * Logs in through TapLoginHelper, which ApiAdapter.initApi must have initialized. If no profile is
 * cached, it registers a result callback and opens the login page. Otherwise it reuses the current
 * access token at once. Either way, LoginManager receives the token's mac_key and access_token
 * joined by @@@.
 */
package com.jalrania.nws.api.login;

import com.jalrania.nws.api.ApiAdapter;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

public class LoginHandlerTaptap implements ILoginHandler {
    @Override
    public void login() {

        TapLoginHelper.TapLoginResultCallback callback = new TapLoginHelper.TapLoginResultCallback() {
            /** 登录成功 */
            @Override
            public void onLoginSuccess(AccessToken token) {
                // For example, mac_key k1 and access_token t1 give k1@@@t1.
                LoginManager.getInstance().onLoginSuccess(token.mac_key + "@@@" + token.access_token);
            }
            /** 登录取消 */
            @Override
            public void onLoginCancel() {
                // A cancel or an error logs out and reports nothing, so the game gets no login
                // result.
                TapLoginHelper.logout();
            }
            /** 登录异常 */
            @Override
            public void onLoginError(AccountGlobalError error) {
                TapLoginHelper.logout();
            }
        };

        if(TapLoginHelper.getCurrentProfile() == null){

            // Registered before startTapLogin so that the result of this login reaches the
            // callback.
            TapLoginHelper.registerLoginCallback(callback);

            // 启动登录
            // ActivityInstance：请传入登录页所在的 Activity 实例
            // Permissions：读取用户 public_profile 权限
            TapLoginHelper.startTapLogin(ApiAdapter.getContext(), "public_profile");

        }else{
            AccessToken token = TapLoginHelper.getCurrentAccessToken();
            LoginManager.getInstance().onLoginSuccess(token.mac_key + "@@@" + token.access_token);
        }
    }
}
