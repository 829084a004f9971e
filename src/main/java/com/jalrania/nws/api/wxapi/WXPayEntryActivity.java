/*
 * Receives WeChat payment results and reports them to the PaymentManager singleton. Both onCreate
 * and onNewIntent hand the intent to ApiAdapter.apiPay, which dispatches to onResp. onResp acts
 * only on pay responses, reports success or a failure code, and then finishes.
 */
package com.jalrania.nws.api.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.pay.PaymentCode;
import com.jalrania.nws.api.pay.PaymentManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiAdapter.apiPay.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer intent rather
        // than the one that first launched the activity.
        setIntent(intent);
        ApiAdapter.apiPay.handleIntent(intent, this);
    }
//   微信发送请求到第三方应用时, 会回调到该方法

    @Override
    public void onReq(BaseReq req) {

    }

//   第三方应用发送到微信的请求处理后的响应结果, 会回调到该方法

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored, and the activity is not finished for them.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK is success. Every other code, including -1 and -2, is passed unchanged to
            // failed().
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PaymentManager.getInstance().success();
            } else if (-1 == resp.errCode) {
                PaymentManager.getInstance().failed(PaymentCode.FAILED);
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
                PaymentManager.getInstance().failed(PaymentCode.CANCELED);
            } else {
                PaymentManager.getInstance().failed(resp.errCode);
            }
            finish();
        }
    }
}
