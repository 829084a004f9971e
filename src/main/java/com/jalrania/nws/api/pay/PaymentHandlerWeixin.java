/*
 * Pays through WeChat, either by sending a PayReq to the installed WeChat app or, when the app is
 * missing, by showing the server's code_url as a QR code. init picks the mode and wires the WeChat
 * button; handle then parses the order JSON that PaymentManager fetched with getPassageName's
 * value.
 */
package com.jalrania.nws.api.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class PaymentHandlerWeixin implements IPaymentHandler {
    /**
     * Set in init and true when ApiAdapter reports no WeChat app. It switches getPassageName to
     * wxnativepay, so the order server is asked for a QR order.
     */
    private boolean useQRCode = false;

    @Override
    public String getPassageName() {
        return useQRCode ? "wxnativepay" : "wxpay";
    }

    @Override
    public void init(Activity paymentActivity) {
        useQRCode = !ApiAdapter.isWXAppInstalled();
        int layoutId = paymentActivity.getResources().getIdentifier("weixin_layout", "id", paymentActivity.getPackageName());
        RelativeLayout layout = paymentActivity.findViewById(layoutId);
        layout.setOnClickListener(v -> PaymentManager.getInstance().handlePay(PayPassage.WX));
    }

    @Override
    public void handle(String orderInfo) {
        // orderInfo must be a JSON object; the cast fails for a JSON array or primitive.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(orderInfo);
        if (useQRCode) {
            // If code_url is missing, the QR branch falls through to the app payment path below.
            String codeURL = jsonObject.has("code_url") ? jsonObject.get("code_url").getAsString() : null;
            if (codeURL != null) {
                Intent intent = new Intent(ApiAdapter.getContext(), WeePayQRCodeActivity.class);
                intent.putExtra("link", codeURL);
                ApiAdapter.getContext().startActivity(intent);
                return;
            }
        }
        PayReq req;
        // When no WeChat app is found here, no request is sent and no result is reported.
        if (WXEntryActivity.checkWXAppInstalled(ApiAdapter.getContext())) {
            String return_code = jsonObject.get("return_code").getAsString();
            String result_code = jsonObject.get("result_code").getAsString();
            // Any result_code other than FAIL is accepted when return_code is SUCCESS.
            if (return_code.equals("SUCCESS") && !result_code.equals("FAIL")) {
                req = new PayReq();
                req.appId = jsonObject.get("appid").getAsString();
                req.partnerId = jsonObject.get("partner_id").getAsString();
                req.prepayId = jsonObject.get("prepay_id").getAsString();
                req.nonceStr = jsonObject.get("nonce_str").getAsString();
                req.timeStamp = jsonObject.get("time_stamp").getAsString();
                req.packageValue = jsonObject.get("package").getAsString();
                req.sign = jsonObject.get("sign").getAsString();
                ApiAdapter.apiPay.sendReq(req);
            } else {
                // A refused order is reported as PaymentCode.FAILED.
                PaymentManager.getInstance().failed(PaymentCode.FAILED);
            }
        }
    }

    @Override
    public boolean checkAvaliable() {
        return true;
    }

    @Override
    public boolean isCreateOrderInfo() {
        return true;
    }

}
