/*
 * Gates a flow on a consent flag kept in the "sp_privacy" SharedPreferences file under the
 * protocol type as key. When agreement is asked for and the flag is already true, check reports
 * agreement at once. Otherwise it builds the content synchronously through ProtocolResult.obtain
 * and shows a PrivacyDialog on the UI thread. That dialog writes the same flag and invokes the
 * callback.
 */
package com.jalrania.nws.api.privacysupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * 隐私协议检验
 *
 */
public class Privacy {

    private final Activity activity;
    /**
     * Serves both as the preferences key and as the argument to ProtocolResult.obtain; for the
     * four known types the dialog stores consent under an equal name, so the next check finds it.
     */
    private String protocolType;

    public static final String SP_PRIVACY = "sp_privacy";//检验协议状态

    public Privacy(Activity activity, String protocolType) {
        this.activity = activity;
        this.protocolType = protocolType;
    }

    public String getProtocolType() {
        return protocolType;
    }

    /**
     * 检验并弹窗显示协议
     *
     * @param showAgree true"同意"和"拒绝",否则只显示确认按钮
     */
    public void check(PrivacyCallback callback, boolean showAgree) {
        //首先判断是否通过协议,通过协议直接回调onAgree()
        if (showAgree && activity.getSharedPreferences(SP_PRIVACY, Context.MODE_PRIVATE).getBoolean(protocolType, false)) {
            //同意协议了
            if (callback != null) {
                // This fast path calls back on the caller's thread, while the dialog path calls
                // back from a click on the UI thread.
                callback.onAgree();
            }
        } else {
            //没同意协议，获取协议内容，弹出协议
            callPrivacyInfo(new ProtocolRequestCallback() {
                @Override
                public String getProtocolType() {
                    return protocolType;
                }

                // Invoked synchronously from callPrivacyInfo. With showAgree false, check skips
                // the stored flag and always ends here, showing a dialog that has only a confirm
                // button.
                @Override
                public void onCallbackProtocolResult(ProtocolResult result) {
                    //获取成功
                    activity.runOnUiThread(() -> new PrivacyDialog.Builder()
                            .activity(activity)
                            .protocolResult(result)
                            .callback(callback)
                            .showAgree(showAgree)
                            .build()
                            .show());
                }

                // Writes true to the same file and key that check reads before reporting
                // agreement, so later checks take the fast path.
                @Override
                public void onProtocolClose() {
                    //协议弹窗被关闭。同意协议
                    activity.getSharedPreferences(SP_PRIVACY, Context.MODE_PRIVATE).edit()
                            .putBoolean(protocolType, true)
                            .apply();
                    callback.onAgree();
                }

                @Override
                public void onFail(int code, String msg) {
                }
            }, true);
        }
    }

    /**
     * 获取隐私协议的内容
     */
    private void callPrivacyInfo(ProtocolRequestCallback callback, boolean isShowPrompt) {
        // Content is built locally and handed straight back; isShowPrompt is not read here.
        callback.onCallbackProtocolResult(ProtocolResult.obtain(callback.getProtocolType()));
    }

    private void handleFail(ProtocolRequestCallback callback, String msg, boolean isShowPrompt) {
        // With a prompt, a non-cancelable retry dialog whose only button calls callPrivacyInfo
        // again. Without one, the failure goes to the callback with code -1.
        if (isShowPrompt) {
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle("请重试")
                    .setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton("确认", (dialog, which) -> callPrivacyInfo(callback, true))
                    .show());
        } else {
            callback.onFail(-1, msg);
        }
    }

}
