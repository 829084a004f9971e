/*
 * Turns a TimeUpLoad session record into form parameters inside a background IntentService. Each
 * startTimeUp overload starts the service, in the foreground from Android O on, one with a
 * serializable TimeUpLoad extra and one without. onHandleIntent calls upLoadPointServer only when
 * that extra is present. upLoadPointServer reads the device IP through IpUtil and maps the
 * record's uid, start, end and online values into form fields for uploadHttp. Two helpers look at
 * process and task state, through the pid stored under apppid and through ActivityManager.
 */
package gank.com.andriodgamesdk.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.mvp.model.TimeUpLoad;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.utils.IpUtil;
import gank.com.andriodgamesdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class TimeUploadPointService  extends IntentService {
    private static final String TAG="TimeUploadPointService";
    private String ipAddress;
    private String upuid;
    private ActivityManager mActivityManager;
    private String mPackName;
    public TimeUploadPointService() {
        super("TimeUploadPointService");
    }

    public static void startTimeUp(Context context,TimeUpLoad timeUpLoad){
        LogUtil.e(TAG,"TimeUploadPointService");
        Intent logintent = new Intent(context, TimeUploadPointService.class);
        logintent.putExtra("timeUpLoad", timeUpLoad);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(logintent);
        } else {
            context.startService(logintent);
        }
    }

    /**
     * The service still starts with no extra, so onHandleIntent only logs.
     */
    public static void startTimeUp(Context context){
        LogUtil.e(TAG,"TimeUploadPointService");
        Intent logintent = new Intent(context, TimeUploadPointService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(logintent);
        } else {
            context.startService(logintent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("gank.com.gank.com.andriodgamesdk.service", TAG, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this,"gank.com.gank.com.andriodgamesdk.service")
                    .setOngoing(true)
                    .setContentTitle("计时上报")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Notification id 4 keeps this notice apart from TimeUploadService's id 3. Both
            // services can run together, because TimeUploadService starts this one.
            startForeground(4, notification);
        }
    }



    /**
     * Reads the first line of /proc/<pid>/cmdline for the pid stored under apppid. trim strips
     * leading and trailing characters up to space, including the NUL that ends each argument. The
     * try-with-resources closes the reader. Any failure, including a missing file or an empty one
     * whose readLine gives null, returns null.
     */
    public String getProcessName() {
        try {
            File file = new File("/proc/"+ MvUtil.getInt(this,"apppid") + "/" + "cmdline");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                return reader.readLine().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only when one of this app's tasks reports a task id of -1. A missing
     * ActivityManager or an empty task list gives false.
     */
    public boolean isProcessExit(Context context,int pid) {
        List<ActivityManager.AppTask> appTaskList = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context. ACTIVITY_SERVICE);

        if (activityManager != null) {
            appTaskList = activityManager.getAppTasks();
        }
        if (appTaskList == null || appTaskList.isEmpty()) {
            return false;
        } else {
            for (ActivityManager.AppTask appTask : appTaskList) {
                if (appTask.getTaskInfo().id == -1) {
                    LogUtil.e(TAG,"333333");
                    return true;
                }
            }
        }
        return false;
    }


    private void upLoadPointServer(TimeUpLoad timeUpLoad){
        // The IP is looked up again for every report and kept in the ipAddress field.
        ipAddress= IpUtil.getIP(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", GameConfig.APPID);//游戏id
        requestParams.put("channelId", GameConfig.CHANNEL_ID);//渠道id
        requestParams.put("userId",timeUpLoad.getUid());
        requestParams.put("ip",ipAddress);
        // Start, end and online are sent as decimal strings, and the online value goes under the
        // key olineTime.
        requestParams.put("startTime",String.valueOf(timeUpLoad.getStart()));
        requestParams.put("endTime",String.valueOf(timeUpLoad.getEnd()));
        requestParams.put("olineTime",String.valueOf(timeUpLoad.getOnline()));
        uploadHttp(requestParams);
    }

    private void uploadHttp(RequestParams requestParams){
        LogUtil.e(TAG,"uploadHttp");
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
    protected void onHandleIntent(Intent intent) {
        LogUtil.e(TAG,"onHandleIntent");
        TimeUpLoad timeUpLoad= (TimeUpLoad) intent.getSerializableExtra("timeUpLoad");
        // A null extra, as sent by the no-argument startTimeUp, skips the upload.
        if (timeUpLoad!=null){
            upLoadPointServer(timeUpLoad);
        }

    }
}
