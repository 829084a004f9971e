/*
 * Keeps a sticky foreground service running during play, so that a session can be reported when
 * the app's task is removed. startTimeUp starts it, in the foreground from Android O on. Each
 * onStartCommand that carries a TimeUpLoad forwards it to TimeUploadPointService. onTaskRemoved
 * builds a record from the uid and loginpoint values stored through MvUtil and broadcasts it to a
 * receiver component named explicitly. The service offers no binding.
 */
package gank.com.andriodgamesdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.renribex.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.mvp.model.TimeUpLoad;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.TimeUtil;

import java.util.Date;

public class TimeUploadService extends Service {

    private static final String TAG="TimeUploadService";

    public static void startTimeUp(Context context,TimeUpLoad timeUpLoad){
        LogUtil.e("TimeUploadPointService","TimeUploadPointService");
        Intent logintent = new Intent(context, TimeUploadService.class);
        logintent.putExtra("timeUpLoad", timeUpLoad);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(logintent);
        } else {
            context.startService(logintent);
        }
    }

    public static void startTimeUp(Context context){
        LogUtil.e("TimeUploadPointService","TimeUploadPointService");
        Intent logintent = new Intent(context, TimeUploadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(logintent);
        } else {
            context.startService(logintent);
        }
    }
    @Override
    public void onCreate() {
        LogUtil.e(TAG,"onCreate");
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("gank.com.gank.com.andriodgamesdk.service", TAG, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this,"gank.com.gank.com.andriodgamesdk.service")
                    .setOngoing(true)
                    .setContentTitle("启动计时上报")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Notification id 3 differs from the ids used by the point-reporting services, so
            // their notices do not replace this one.
            startForeground(3, notification);
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null){
            TimeUpLoad timeUpLoad= (TimeUpLoad) intent.getSerializableExtra("timeUpLoad");
            if (timeUpLoad!=null)
                TimeUploadPointService.startTimeUp(this,timeUpLoad);
        }
        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // delivers a null intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtil.e(TAG,"onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        TimeUpLoad timeUpLoad = new TimeUpLoad();
        timeUpLoad.setUid(MvUtil.getString(this,"uid",""));
        // The package name is a fixed literal and is not taken from the Context.
        timeUpLoad.setPackagename("gank.com.gank.com.andriodgamesdk");
        // Without a stored "loginpoint" the session starts now.
        timeUpLoad.setStart(Integer.parseInt(MvUtil.getString(this,"loginpoint",
                String.valueOf(TimeUtil.getSecondTimestampTwo(new Date())))));
        timeUpLoad.setEnd(TimeUtil.getSecondTimestampTwo(new Date()));
        timeUpLoad.setOnline(1);

        // An explicit component lets the broadcast reach the named receiver class by its
        // taskremove action. This matters from Android O on, where implicit broadcasts to manifest
        // receivers are mostly not delivered.
        Intent taskRemovedIntent = new Intent("taskremove");
        taskRemovedIntent.setComponent(new ComponentName("gank.com.gank.com.andriodgamesdk", "gank.com.gank.com.andriodgamesdk.reciever.TimeRecievier"));
        taskRemovedIntent.putExtra("timeUpLoad",timeUpLoad);
        this.sendBroadcast(taskRemovedIntent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            stopSelf();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
