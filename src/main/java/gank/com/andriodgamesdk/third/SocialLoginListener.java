/*
 * Social sign-in results. QQ failures carry nothing, while a WeChat failure or cancel gets a
 * context, request code and payload.
 */
package gank.com.andriodgamesdk.third;

import android.content.Context;

import gank.com.andriodgamesdk.mvp.model.PlayerInfo;

public interface SocialLoginListener {
    void loginQQSucess(PlayerInfo info);

    void loginQQError();

    void loginWechatSucess(PlayerInfo info);

    void loginWechatError(Context context, int requestCode, String payload);

    void loginWechatCancel(Context context, int requestCode, String payload);
}
