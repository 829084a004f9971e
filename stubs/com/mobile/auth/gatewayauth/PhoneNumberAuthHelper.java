// Stand-in for the Aliyun phone-number auth client (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): the real
// one asks the mobile carrier for this SIM's number and shows its own auth page. No page is drawn here; of the
// page configuration it keeps only the custom views (for clickCustomView), and getLoginToken answers the
// current listener on the main looper with onTokenSuccess "600001" (page shown), then onTokenSuccess "600000"
// with a token made from the SDK info, the package name and the time (a new one each call).
// Test control: PhoneNumberAuthHelper.nextFailure(String code) makes the next getLoginToken answer
// onTokenFailed with that code instead (e.g. "700000" user cancelled, "600011" token failed).
// PhoneNumberAuthHelper.clickCustomView(String viewId, Context context) taps a custom view the page was given
// (e.g. "switch_msg", the "other login" button).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;
    private static volatile String nextFailure;

    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private TokenResultListener listener;
    private String sdkInfo;

    public static void nextFailure(String code) {
        nextFailure = code;
    }

    public static void clickCustomView(String viewId, Context context) {
        instance.viewConfigs.get(viewId).customInterface.onClick(context);
    }

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here and never calls the listener, while the real client checks the network and
     * SIM and reports whether one-tap login is possible through the listener.
     */
    public void checkEnvAvailable(int serviceType) {
    }

    /**
     * The timeout is ignored here, and the answers always come; the real client fails the request
     * when the carrier does not answer within that many milliseconds.
     */
    public void getLoginToken(Context context, int timeout) {
        final String failure = nextFailure;
        nextFailure = null;
        final String token = UUID.nameUUIDFromBytes((sdkInfo + "|" + context.getPackageName() + "|" + System.nanoTime())
                .getBytes()).toString().replace("-", "");
        Handler main = new Handler(Looper.getMainLooper());
        if (failure != null) {
            main.post(() -> {
                if (listener != null) listener.onTokenFailed(new TokenRet(failure, "failed", null).toJsonString());
            });
            return;
        }
        main.post(() -> {
            if (listener != null) listener.onTokenSuccess(new TokenRet("600001", "auth page shown", null).toJsonString());
        });
        main.post(() -> {
            if (listener != null) listener.onTokenSuccess(new TokenRet("600000", "token ok", token).toJsonString());
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        viewConfigs.put(viewId, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }
}
