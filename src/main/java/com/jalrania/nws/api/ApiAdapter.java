/*
 * Static bridge between the game's JS layer and the native SDKs. It keeps the MainActivity,
 * initializes GankSdk and TapLoginHelper, sends login requests to LoginManager and payment
 * requests to PaymentManager, and pushes login tokens back to the game as JavaScript. init must
 * run first, because getContext, initApi and the login handlers all use the activity it stores.
 * GDTAction starts and the privacy callback's onAgree runs only after GankSdk reports success.
 */
package com.jalrania.nws.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalrania.nws.BuildConfig;
import com.jalrania.nws.JSBridge;
import com.jalrania.nws.MainActivity;
import com.jalrania.nws.api.login.LoginManager;
import com.jalrania.nws.api.pay.PayOrder;
import com.jalrania.nws.api.pay.PaymentCode;
import com.jalrania.nws.api.pay.PaymentManager;
import com.jalrania.nws.api.privacysupport.PrivacyCallback;
import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.listener.SdkInitListener;
import com.qq.gdt.action.GDTAction;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import gank.com.andriodgamesdk.GankSdk;

public class ApiAdapter {

    /**
     * Set by init and null until then, so every caller of getContext depends on init having run.
     */
    private static MainActivity context = null;
    public static MainActivity getContext(){
        return context;
    }


    /**
     * LoginHandlerGank reads its channel id and app id when it builds a login code. init sets
     * portrait orientation on it before handing it to GankSdk.
     */
    public static SdkConfig sdkConfig = new SdkConfig();
    /**
     * Bound to the main looper, so a payment starts on the UI thread even when onPayment is called
     * from another thread.
     */
    private static final Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void init(MainActivity context, PrivacyCallback callback) {

        ApiAdapter.context = context;
        sdkConfig.setScreenOrentation(GameConfig.SCRREN_PORTRAIT);
        GankSdk.getInstance().sdkInit(context, new SdkInitListener() {
            @Override
            public void onError(Context context) {

            }

            @Override
            public void onSucceed(Context context) {
                GDTAction.init(context, "", "");
                // Runs only when GankSdk init succeeds. On error the privacy callback is never
                // invoked.
                callback.onAgree();
            }
        }, System.currentTimeMillis(), sdkConfig);
    }

    public static IWXAPI apiLogin;
    public static IWXAPI apiPay;
    public static void initApi(){

        // 发布区域
        RegionType region = RegionType.CN;

        // 构建 LoginSdkConfig
        LoginSdkConfig config = new LoginSdkConfig(true, true, region);
        // 初始化 TapSDK
        TapLoginHelper.init(context, BuildConfig.TAPTAP_CLIENT_ID, config);

    }

    public static boolean isWXAppInstalled(){
        // Returns false instead of throwing when apiLogin has not been set.
        return apiLogin != null && apiLogin.isWXAppInstalled();
    }


    /**
     * 登录
     */
    public static void onLogin(int loginType){
        LoginManager.getInstance().login(loginType);
    }

    public static void onLoginSuccess(int loginType, String token) {
        // escape the token so it stays inside the JS string literal
        String escaped = String.valueOf(token).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        JSBridge.runJS("Laya.ClassUtils.getClass(\"PFManager\").login(\""+ escaped +"\")");
    }



    /**
     * 支付
     */
    public static void onPayment(int passage, String goodsId, String goodsPrice, String goodsName, String goodsParam, String userId, String userName, String serverId, int channelId, String time, String orderApi) {
        PayOrder order = new PayOrder(passage, goodsId, goodsPrice, goodsName, goodsParam, userId, userName, serverId, channelId, time, orderApi);
        m_Handler.post(() -> PaymentManager.getInstance().pay(order));
    }

    public static void onPaymentResult(int type, int code){
        // Only SUCCESS and FAILED are handled. Any other code is silently ignored.
        switch (code){
            case PaymentCode.SUCCESS:
                PayOrder order = PaymentManager.getInstance().getPayOrder();
                break;

            case PaymentCode.FAILED:
                // The toast shows the code, which in this branch is always PaymentCode.FAILED.
                Toast.makeText(getContext(), "支付失败，错误号：" + code, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
