// Stand-in for the WeChat open SDK factory (com.tencent.mm.opensdk.openapi.WXAPIFactory) and, inside it, for
// the WeChat app, which is what answers a request. sendReq answers as WeChat would: it starts the caller's
// <packageName>.wxapi.WXEntryActivity (SendAuth, SendMessageToWX) or <packageName>.wxapi.WXPayEntryActivity
// (PayReq) with the response in the Intent extras, and handleIntent rebuilds it and calls handler.onResp.
// Answers: SendAuth.Resp ERR_OK with a code made from the app id, the request's state and the time;
// SendMessageToWX.Resp ERR_OK; PayResp -2 (user cancelled: unpaid).
// Test control: WXAPIFactory.setAppInstalled(false) makes WeChat absent (isWXAppInstalled false, sendReq sends
// nothing); WXAPIFactory.nextErrCode(int) sets the errCode of the next response (e.g. -2 cancel, -4 deny,
// 0 paid, -1 failed).
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    private static final String TYPE = "wx.type";
    private static final String ERR_CODE = "wx.errCode";
    private static final String AUTH_CODE = "wx.code";
    private static final String AUTH_STATE = "wx.state";

    private static volatile boolean appInstalled = true;
    private static volatile Integer nextErrCode;

    public static void setAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    public static void nextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    /**
     * The checkSignature flag is ignored here; the real factory uses it to verify the signature of
     * the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return appInstalled;
        }

        /**
         * Only the SendAuth state is read from a request, so a PayReq with a wrong sign or
         * prepayId still gets the chosen answer, whereas WeChat checks those fields before it
         * pays.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!appInstalled) return false;
            int type = req.getType();
            Integer set = nextErrCode;
            nextErrCode = null;
            int errCode = set != null ? set : type == ConstantsAPI.COMMAND_PAY_BY_WX ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + (type == ConstantsAPI.COMMAND_PAY_BY_WX
                    ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TYPE, type);
            intent.putExtra(ERR_CODE, errCode);
            if (req instanceof SendAuth.Req) {
                String state = ((SendAuth.Req) req).state;
                intent.putExtra(AUTH_STATE, state);
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    String seed = appId + "|" + state + "|" + System.nanoTime();
                    intent.putExtra(AUTH_CODE, UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", ""));
                }
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(TYPE)) return false;
            BaseResp resp;
            switch (intent.getIntExtra(TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(AUTH_CODE);
                    auth.state = intent.getStringExtra(AUTH_STATE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
