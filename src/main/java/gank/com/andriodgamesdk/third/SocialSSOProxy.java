/*
 * Holds the Tencent and IWXAPI clients and the listener handed in by the caller. loginWeChat only
 * sends an auth request and returns, and loginQQCallback reports to the listener only in its
 * failing case.
 */
package gank.com.andriodgamesdk.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * Starts QQ/WeChat sign-in. WeChat answers through the app's WXEntryActivity; QQ results come back
 * through loginQQCallback.
 */
public class SocialSSOProxy {
    private Tencent mTencent;
    private IWXAPI mIwxapi;
    private SocialLoginListener mListener;

    public SocialSSOProxy(Context context, Tencent tencent, IWXAPI iwxapi, SocialLoginListener listener) {
        this.mTencent = tencent;
        this.mIwxapi = iwxapi;
        this.mListener = listener;
    }

    public void loginWeChat(Context context, SocialInfo info) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for authorization that also covers the user's profile, not
        // just their identity.
        req.scope = "snsapi_userinfo";
        // sendReq only hands the request to the WeChat app, so nothing comes back through this
        // method.
        mIwxapi.sendReq(req);
    }

    /**
     * Without a QQ client to read the result from, or when the sign-in was not completed, the QQ
     * login has failed.
     */
    public void loginQQCallback(int requestCode, int resultCode, Intent data) {
        if (mTencent == null || resultCode != Activity.RESULT_OK) {
            mListener.loginQQError();
        }
    }
}
