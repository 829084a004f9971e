// Stand-in for the TapTap SDK v3 TapLogin client (com.taptap.sdk.TapLoginHelper): the real one signs in
// through the TapTap app or web page, which cannot run here. startTapLogin answers on the main looper with
// a new identity (openid) and token made from the client id, the permissions and the time, and
// keeps them as the current login until logout().
// Test control: TapLoginHelper.nextCancel() / TapLoginHelper.nextError(String message) make the next
// startTapLogin cancel or fail instead.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static String clientId;
    private static TapLoginResultCallback callback;
    private static AccessToken currentToken;
    private static Profile currentProfile;
    private static boolean nextCancel;
    private static String nextError;

    public static void nextCancel() {
        nextCancel = true;
    }

    public static void nextError(String message) {
        nextError = message;
    }

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void init(Context context, String clientId, LoginSdkConfig config) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        final boolean cancel = nextCancel;
        final String error = nextError;
        nextCancel = false;
        nextError = null;
        String seed = clientId + "|" + String.join(",", permissions) + "|" + System.nanoTime();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (cancel) {
                callback.onLoginCancel();
            } else if (error != null) {
                callback.onLoginError(new AccountGlobalError(error));
            } else {
                AccessToken token = new AccessToken();
                token.access_token = hex(seed + "|access");
                token.mac_key = hex(seed + "|mac");
                currentToken = token;
                currentProfile = new Profile(hex(seed + "|openid"));
                callback.onLoginSuccess(token);
            }
        });
    }

    public static AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void logout() {
        currentToken = null;
        currentProfile = null;
    }

    private static String hex(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "");
    }
}
