/*
 * Receives WeChat SDK callbacks for login and for sharing. appLogin checks that WeChat is
 * installed, stores the caller's callback in a static field and sends a SendAuth request. WeChat
 * then launches this activity, and onCreate passes the intent to ApiAdapter.apiLogin, which calls
 * back into onResp. onResp hands a granted login code to the stored callback, or shows a toast for
 * a share result, and then finishes. Because codeCallBack is shared across activity instances,
 * appLogin must run before the response arrives.
 */
package com.jalrania.nws.api.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.jalrania.nws.BuildConfig;
import com.jalrania.nws.api.ApiAdapter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so the activity instance WeChat launches can reach the callback stored by appLogin;
     * each appLogin overwrites it, so only the latest caller gets the code.
     */
    public static getCodeCallBack codeCallBack;

    /**
     * On failure it shows a short toast through the application context and returns false; it does
     * not send anything itself.
     */
    public static boolean checkWXAppInstalled(Context context) {
        if (!ApiAdapter.isWXAppInstalled()) {
            Toast.makeText(context.getApplicationContext(),
                    "没有安装微信,请先安装微信!",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static void appLogin(Context context, IWXAPI wxAPI, final getCodeCallBack getCodeCallBack) {
        if (!checkWXAppInstalled(context)) {
            return;
        }
        // The callback is stored only after the install check passes, so a failed check leaves any
        // earlier callback in place.
        codeCallBack = getCodeCallBack;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = BuildConfig.LOGIN_SCOPE;
        req.state = BuildConfig.LOGIN_STATE;
        wxAPI.sendReq(req);

    }

    public interface getCodeCallBack {
        void getResponse(String code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatches the incoming intent to onReq or onResp on this activity. A restarted process
        // has no api (MainActivity never ran), so there is nothing to answer.
        if (ApiAdapter.apiLogin == null) {
            finish();
            return;
        }
        ApiAdapter.apiLogin.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only the share branch sets result; the login branch leaves it unused.
        String result = "";
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp response = (SendAuth.Resp) resp;
            // Only a granted login carries a code; a cancel or denial, or a callback lost with a
            // restarted process, reports nothing.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && codeCallBack != null) {
                codeCallBack.getResponse(response.code);
            }
        } else if (resp instanceof SendMessageToWX.Resp) {

            // The three known codes each map to their own toast text; any other code, such as a
            // send failure, shows the unknown-status text.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "分享成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "取消分享";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "分享失败";
                    break;
                default:
                    result = "未知状态";
                    break;
            }
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
        // Runs for every response type, including a login response that delivers no code, so this
        // activity never stays open after a response.
        finish();
    }

    /**
     * Requests started by WeChat get no handling here.
     */
    @Override
    public void onReq(BaseReq req) {

    }
}
