/*
 * Logs in through the GankSdk login dialog and turns the returned user into a Base64 login code
 * for LoginManager. A normal login and a registration produce the same code, but only a normal
 * login also calls sideShow.
 */
package com.jalrania.nws.api.login;

import android.util.Base64;

import com.jalrania.nws.api.ApiAdapter;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkLoginListener;
import com.google.gson.JsonObject;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.utils.GsonUtil;

public class LoginHandlerGank implements ILoginHandler {
    @Override
    public void login() {
        GankSdk.getInstance().sdkGameLoginDialog(
                ApiAdapter.getContext()
                , new SdkLoginListener() {
                    @Override
                    public void onLoginSuccess(User user) {
                        GankSdk.getInstance().sideShow(ApiAdapter.getContext());
                        String code = makeLoginCode(user);
                        LoginManager.getInstance().onLoginSuccess(code);
                    }

                    public void regSuccess(User user) { // 注册成功 使用此回调, 不创建悬浮球
                        String code = makeLoginCode(user);
                        LoginManager.getInstance().onLoginSuccess(code);
                    }

                    @Override
                    public void onError(String error) {

                    }
                }
                , ApiAdapter.getContext()
                , GankSdk.LOGINTYPE_NORMAL);

    }


    /**
     * Builds a JSON object with channel and gameid from ApiAdapter.sdkConfig and uid and sign from
     * the user, then serializes it with GsonUtil. The result is Base64-encoded with NO_WRAP, so
     * the whole code is one line with no line breaks.
     */
    private String makeLoginCode(User user)
    {
        JsonObject json = new JsonObject();
        json.addProperty("channel", ApiAdapter.sdkConfig.getChannelid());
        json.addProperty("gameid", ApiAdapter.sdkConfig.getAppid());
        json.addProperty("uid", user.getUid());
        json.addProperty("sign", user.getSign());

        String data = GsonUtil.getInstance().toJson(json);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);

        return data;
    }
}
