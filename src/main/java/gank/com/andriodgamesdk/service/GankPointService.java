/*
 * Reports a numbered point event to a collection endpoint from a background IntentService. Each
 * startUpLoad overload packs the event type and the app, channel and sub-channel ids into intent
 * extras and starts the service, in the foreground from Android O on. onCreate posts the
 * notification that a foreground start requires, and onHandleIntent unpacks the extras on the
 * worker thread. upLoadPointServer then builds the form, resolving a device identifier for non-SDK
 * types, and uploadHttp posts it and logs the reply. The resolved identifier is kept through
 * MvUtil under Service_IMEI, the same key RecordPointService reads and writes.
 */
package gank.com.andriodgamesdk.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.renribex.sdkcommunication.DeviceIdUtil;
import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.UuidUtil;
import com.renribex.sdkcommunication.entity.PointType;
import com.renribex.sdkcommunication.entity.SdkConfig;

import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.ProperLoad;

import okhttp3.Request;

import org.json.JSONObject;

public class GankPointService extends IntentService {
    private static final String TAG="RecordPointService";


    private String unicoid;

    public GankPointService() {
        super("RecordPointService");
    }

    /**
     * Takes the ids from ProperLoad's properties under gameid, main_channel_id and sub_channel_id,
     * loading the properties once for each of the three keys.
     */
    public static void startUpLoad(Context context, int type ){
        LogUtil.e("upLoadPointServer","upLoadPointServerStart");
        Intent logintent = new Intent(context, GankPointService.class);
        logintent.putExtra("upload", type);
        logintent.putExtra("APPID", ProperLoad.loadProperties(context).getProperty("gameid"));
        logintent.putExtra("CHANNEL_ID", ProperLoad.loadProperties(context).getProperty("main_channel_id"));
        logintent.putExtra("SUB_CHANNEL", ProperLoad.loadProperties(context).getProperty("sub_channel_id"));

        // From Android O a service started with startForegroundService has to call startForeground
        // soon after starting, and onCreate does that under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(logintent);
        } else {
            context.startService(logintent);
        }
    }
    /**
     * 上报参数取自传入的 SdkConfig。
     * */
    public static void startUpLoad(Context context, int type,SdkConfig sdkConfig ){
        LogUtil.e("upLoadPointServer","upLoadPointServerStart");
        Intent logintent = new Intent(context, GankPointService.class);
        logintent.putExtra("upload", type);
        logintent.putExtra("APPID", sdkConfig.getAppid());
        logintent.putExtra("CHANNEL_ID", sdkConfig.getChannelid());
        logintent.putExtra("SUB_CHANNEL", sdkConfig.getSub_channelid());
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
            // The IMPORTANCE_NONE channel and the PRIORITY_MIN notification keep the mandatory
            // foreground notice as quiet as the platform allows. Every service here that calls
            // startForeground uses this same channel id string.
            NotificationChannel chan = new NotificationChannel("gank.com.gank.com.andriodgamesdk.service", TAG, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this,"gank.com.gank.com.andriodgamesdk.service")
                    .setOngoing(true)
                    .setContentTitle("打点上报")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Notification id 1 is also used by RecordPointService, while TimeUploadService uses 3
            // and TimeUploadPointService uses 4.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent!=null){
            // The extras were put as an int and as Strings and come back boxed through
            // getSerializableExtra, so the casts unbox them. Both startUpLoad overloads always set
            // upload.
            int type = (int) intent.getSerializableExtra("upload");
            upLoadPointServer(type, (String) intent.getSerializableExtra("APPID"),(String) intent.getSerializableExtra("CHANNEL_ID")
            ,(String) intent.getSerializableExtra("SUB_CHANNEL"));
        }
    }


    private void upLoadPointServer(int type ,String appid ,String channelid, String subchid){


        RequestParams requestParams = new RequestParams();
        requestParams.put("type",type+"");
        requestParams.put("appid",appid);
        requestParams.put("channelid",channelid);
        requestParams.put("subchid",subchid);
        // A null GameConfig.UID is sent as an empty string instead of being left out.
        requestParams.put("deviceid", GameConfig.UID==null?"":GameConfig.UID);
        // Events of type PointType.TYPE_SDK skip identifier lookup and send the fixed marker
        // IMEIISNULL in the imei field.
        if (type ==  PointType.TYPE_SDK.value){
            requestParams.put("imei","IMEIISNULL");
        }else {
            // An identifier cached by an earlier report is reused, so all later reports from this
            // install carry the same value. Only when nothing is stored is a new one resolved.
            String IMEI = MvUtil.getString(this,"Service_IMEI","");
            LogUtil.e("GankPointService","GameConfig.IMEI...."+GameConfig.IMEI);

            if (TextUtils.isEmpty(IMEI)){
                // On Android Q and later the telephony id is not read. The code takes
                // GameConfig.IMEI, or a fresh random UUID when that value is empty or all zeros.
                // Below Q it tries TelephonyManager first and falls back to DeviceIdUtil when the
                // result is empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(TextUtils.isEmpty(GameConfig.IMEI) || GameConfig.IMEI.equals("00000000-0000-0000-0000-000000000000")){
                        IMEI= UuidUtil.generate_UUID();
                    }else {
                        IMEI=GameConfig.IMEI;
                    }
                }else {
                    // getIMEI can return an empty string when the lookup throws, or null from the
                    // platform call. TextUtils.isEmpty treats both as empty, so either case falls
                    // through to DeviceIdUtil.
                    IMEI=getIMEI(this);
                    //另一种方式
                    if(TextUtils.isEmpty(IMEI)){
                        IMEI= DeviceIdUtil.getDeviceId(this);
                    }
                }
                // Storing the result makes a generated UUID stable across reports. Without this
                // step each report would send a different random value.
                MvUtil.putString(this,"Service_IMEI",IMEI);
            }

            requestParams.put("imei",IMEI);
        }

        uploadHttp(requestParams);
    }

    private void uploadHttp(RequestParams requestParams){
        String url ="https://log.point-collector.example/receive/pointApp.php";
        Request request = CommonRequest.createPostRequest(url, requestParams);
        // Both callbacks only log. Success casts the response to a JSONObject and prints it, and
        // failure prints the reason object, so a failed report is not retried here.
        OkHttpManager.getInstance().postup(request, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                LogUtil.e("GankPointService",jsonObject.toString());
            }
            @Override
            public void onFailure(Object reasonObj) {
                LogUtil.e(TAG,"onError: " +reasonObj);
            }
        }));
    }


    /**
     * 获取手机器的imei
     *
     * @return imei，获取失败时为空字符串
     */
    public static String getIMEI(Context context) {
        // Any exception from the lookup, such as a missing permission, is caught and the empty
        // default is returned.
        String IMEI = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IMEI;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // stopForeground(true) removes the notification that onCreate posted.
            stopForeground(true);
        } else {
            stopSelf();
        }
    }
}
