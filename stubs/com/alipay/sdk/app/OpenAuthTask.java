// Stand-in for the Alipay SDK sign-in task (com.alipay.sdk.app.OpenAuthTask): the real one asks the Alipay app
// for an auth code. Here execute answers on the main looper with 9000 and a Bundle holding "auth_code" (made
// from the scheme, the request's url and the time) and "state" (the url's state parameter).
// Test control: OpenAuthTask.nextResultCode(int) sets the next answer's code (e.g. 6001 cancel, 4000 failed;
// any code but 9000 comes with a null Bundle).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {
    public enum BizType {
        AccountAuth
    }

    public static final int OK = 9000;

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private static volatile Integer nextResultCode;

    public static void nextResultCode(int resultCode) {
        nextResultCode = resultCode;
    }

    public OpenAuthTask(Activity activity) {
    }

    /**
     * The activity, bizType and h5Fallback are ignored here; the SDK uses them to open the Alipay
     * app or, with h5Fallback, an H5 page.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean h5Fallback) {
        final int code = nextResultCode != null ? nextResultCode : OK;
        nextResultCode = null;
        final Bundle bundle;
        if (code == OK) {
            String url = params.get("url");
            bundle = new Bundle();
            bundle.putString("auth_code", UUID.nameUUIDFromBytes((scheme + "|" + url + "|" + System.nanoTime())
                    .getBytes()).toString().replace("-", ""));
            bundle.putString("state", url == null ? null : Uri.parse(url).getQueryParameter("state"));
        } else {
            bundle = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, code == OK ? "" : "未授权", bundle));
    }
}
