/*
 * A full-screen loading screen that JSBridge shows while the game starts. It shows a progress bar,
 * a percent text and tips that rotate on a timer posted to the tips view. Back cannot close it, so
 * only dismissSplash removes it, and that call also stops the timer.
 */
package com.jalrania.nws;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-screen loading splash over the game. The game drives it through JSBridge, on the main
 * thread.
 */
public class SplashDialog extends Dialog {

    private static final long TIP_INTERVAL_MS = 3000;

    private final View root;
    private final ProgressBar progress;
    private final View textInfo;
    private final TextView percentText;
    private final TextView tipsText;
    private String[] tips = new String[0];
    private int tipIndex;

    /**
     * Reposts itself every TIP_INTERVAL_MS until its callbacks are removed. The index wraps with
     * modulo: with 3 tips it shows tips 0, 1, 2, then 0 again. It must only run while tips is
     * non-empty, which setTips checks.
     */
    private final Runnable nextTip = new Runnable() {
        public void run() {
            tipsText.setText(tips[tipIndex++ % tips.length]);
            tipsText.postDelayed(this, TIP_INTERVAL_MS);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_splash);
        // Not cancelable, so Back and outside taps leave it up until dismissSplash.
        setCancelable(false);
        root = findViewById(R.id.splash_root);
        progress = findViewById(R.id.splash_progress);
        textInfo = findViewById(R.id.splash_text);
        percentText = findViewById(R.id.splash_percent);
        tipsText = findViewById(R.id.splash_tips);
    }

    public void dismissSplash() {
        // The tip loop is stopped first, so it does not keep reposting after the dialog is gone.
        tipsText.removeCallbacks(nextTip);
        dismiss();
    }

    public void setFontColor(int color) {
        percentText.setTextColor(color);
        tipsText.setTextColor(color);
    }

    /**
     * Shows the tips one after another, each for TIP_INTERVAL_MS.
     */
    public void setTips(String[] tips) {
        // Any loop already running is removed before the array and index change, so only one loop
        // ever runs. An empty array clears the text and starts no loop.
        tipsText.removeCallbacks(nextTip);
        this.tips = tips;
        tipIndex = 0;
        if (tips.length > 0) {
            nextTip.run();
        } else {
            tipsText.setText("");
        }
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        progress.setProgress(percent);
        // The value is shown as given, for example 42 becomes "42%". The ProgressBar itself limits
        // its fill to its own range.
        percentText.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        textInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
