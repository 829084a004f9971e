/*
 * Logs in through the Alipay OpenAuthTask. It builds an auth request URL from the configured app
 * id and a fresh state value, then runs the task on the current MainActivity. When authorization
 * is granted, it flattens the returned Bundle into text and gives it to LoginManager, which passes
 * it on to the game.
 */
package com.jalrania.nws.api.login;

import android.content.Context;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.jalrania.nws.BuildConfig;
import com.jalrania.nws.MainActivity;
import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.utils.WeeUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoginHandlerAli implements ILoginHandler {
    @Override
    public void login() {

        Map<String, String> params = new HashMap<>();
        // The state parameter is the getMD5 digest of the current time in milliseconds, so each
        // request carries a different value.
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + BuildConfig.ALI_APP_ID + "&scope=auth_user&state=" + WeeUtils.getMD5(String.valueOf(System.currentTimeMillis()).getBytes()));
        MainActivity activity = ApiAdapter.getContext();
        // Holding only a weak reference lets the callback skip reporting if the activity has been
        // collected by the time the result arrives.
        final WeakReference<Context> ref = new WeakReference<>(activity);
        OpenAuthTask task = new OpenAuthTask(activity);
        task.execute("__jiuweinws__", OpenAuthTask.BizType.AccountAuth, params, (resultCode, result, bundle) -> {
            // Only a granted authorization (OK) is forwarded; a cancel or failure reports nothing.
            if (ref.get() != null && resultCode == OpenAuthTask.OK) {
                String data = bundleToString(bundle);
                LoginManager.getInstance().onLoginSuccess(data);
            }
        }, true);
    }

    private static String bundleToString(Bundle bundle){
        // A null bundle yields the literal text null, not an empty string.
        if(bundle == null) return "null";
        StringBuilder sb = new StringBuilder();
        for(String key : bundle.keySet()){
            // Each entry becomes key=>value followed by a newline. For example, the key code with
            // value 9 gives code=>9. Entries come in keySet order.
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }
}
