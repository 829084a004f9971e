/*
 * Started service that arms one main-thread timer per start command and holds no other state. When
 * the timer fires it ends the whole app, not just this service.
 */
package gank.com.andriodgamesdk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.renribex.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.utils.ActivityUtil;

/**
 * Play-time countdown started after a login; it runs in process ":countDownTimeLoginService",
 * which GankSdk.shutdownService kills. It reads what the login stored just before: "uid",
 * "logintime"+uid (epoch ms) and "age". A minor (age 1 to 17) may play MINOR_PLAY_MS from the login
 * time, then the app is ended. Other ages (0 = unknown) are not limited and the service stops.
 */
public class CountDownEvent1Service extends Service {
    private static final long MINOR_PLAY_MS = 60 * 60 * 1000L;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void startCountDown(Activity activity) {
        activity.startService(new Intent(activity, CountDownEvent1Service.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start clears the earlier timer, so a new login re-arms from the new login time
        // instead of stacking kills.
        mHandler.removeCallbacksAndMessages(null);
        String uid = MvUtil.getString(this, "uid", "");
        String loginTime = MvUtil.getString(this, "logintime" + uid, "");
        int age = MvUtil.getInt(this, "age", 0);
        if (age > 0 && age < 18 && !TextUtils.isEmpty(loginTime)) {
            // Example: login at 1,000,000 ms and now 1,600,000 ms gives left = 1,000,000 +
            // 3,600,000 − 1,600,000 = 3,000,000 ms. A non-numeric logintime throws
            // NumberFormatException here.
            long left = Long.parseLong(loginTime) + MINOR_PLAY_MS - System.currentTimeMillis();
            // A session already past the limit gives a negative left, which is clamped to 0 so the
            // app ends at once.
            mHandler.postDelayed(() -> ActivityUtil.getInstance().killAppProcess(this), Math.max(0, left));
        } else {
            stopSelf();
        }
        // Not sticky: if the process dies, Android does not restart the service, so the timer is
        // not set up again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
