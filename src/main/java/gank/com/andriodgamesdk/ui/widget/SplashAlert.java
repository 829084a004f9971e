/*
 * Shows the SDK splash as a full-screen dialog and closes it on its own timer. onCreate registers
 * the dialog with DialogUtil, sets the layout, hooks the dismiss listener and posts a delayed
 * dismiss on the main looper. Whichever dismissal comes first reaches the listener's onFinish: the
 * timer's, the host's or DialogUtil.exit's.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renribex.sdkcommunication.listener.SdkSplashListener;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.utils.DialogUtil;

/**
 * Full-screen SDK splash. It closes itself after SPLASH_TIME ms (or earlier when the host dismisses
 * it through GankSdk.getSplashDialog()), and each close tells the listener onFinish.
 */
public class SplashAlert extends Dialog {
    private static final int SPLASH_TIME = 2000;
    private SdkSplashListener mSplashListener;

    public SplashAlert(Context context, SdkSplashListener splashListener) {
        // The platform full-screen theme hides the title and status bars without any styling of
        // its own.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mSplashListener = splashListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets DialogUtil.exit() close a splash that is still showing.
        DialogUtil.getInstance().addDialog(this);
        setContentView(R.layout.gank_alert_splash);
        // Back cannot close it, so only the timer or an explicit dismiss ends the splash.
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSplashListener.onFinish();
            }
        });
        // Posting to the main looper runs the dismiss on the UI thread 2000 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SPLASH_TIME);
    }
}
