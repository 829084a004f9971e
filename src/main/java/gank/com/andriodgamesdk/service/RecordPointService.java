/*
 * Reports account lifecycle events (activate, login, register) from a background IntentService.
 * startUpLoad wraps a PointUpLoad in the intent and starts the service, in the foreground from
 * Android O on, and onCreate posts the required notification. onHandleIntent unwraps the method
 * name, uid and sole id. upLoadPointServer maps the method to a server type and fills the form
 * from GameConfig, RomUtil, DeviceIdUtil and a cached identifier. uploadHttp then posts the form
 * and logs the server's code. IntentService handles one intent at a time on its worker thread, so
 * the mMethod and upuid fields hold only the current request's values.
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
import com.renribex.sdkcommunication.entity.PointUpLoad;

import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.RomUtil;

import okhttp3.Request;

import org.json.JSONObject;

public class RecordPointService extends IntentService {
    private static final String TAG="RecordPointService";
    private String ipAddress;
    private String mMethod;
    private String upuid;
    private String unicoid;
    /**上传的server*/
    private String uploadUrl;

    public RecordPointService() {
        super("RecordPointService");
    }

    /**
     * PointUpLoad has to be Serializable, because onHandleIntent reads it back with
     * getSerializableExtra and a cast.
     */
    public static void startUpLoad(Context context, PointUpLoad pointUpLoad ){
        LogUtil.e("upLoadPointServer","upLoadPointServerStart");
        Intent logintent = new Intent(context, RecordPointService.class);
        logintent.putExtra("upload", pointUpLoad);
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
                    .setContentTitle("打点上报")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent!=null){
            PointUpLoad pointUpLoad= (PointUpLoad) intent.getSerializableExtra("upload");
            // getMethod must not return null, because upLoadPointServer calls equals on it.
            upLoadPointServer(pointUpLoad.getMethod(),pointUpLoad.getUid(),pointUpLoad.getSole());
        }
    }


    private void upLoadPointServer(String pointMethod ,String uid , String sole){

        String uniUid="";
        if (TextUtils.isEmpty(uid)){
            uniUid="";
        }
        this.mMethod=pointMethod;
        // Maps the client method name to the server type: active becomes androidactivate, login
        // becomes androidlogin and register becomes androidregister. Any other name leaves type as
        // an empty string.
        String method="";
        if (pointMethod.equals("active")){
            method="androidactivate";
        }else if (this.mMethod.equals("login")){
            method="androidlogin";
        }else if (this.mMethod.equals("register")){
            method="androidregister";
        }

        // The user id falls back to the sole id when no uid is known. For example, uid "" with
        // sole "abc" sends userid "abc" and soleid "abc".
        if (!TextUtils.isEmpty(uid)){
            upuid=uid;
        }else {
            upuid=sole;
        }



        RequestParams requestParams = new RequestParams();
        requestParams.put("type",method);
        requestParams.put("appid", GameConfig.APPID);//游戏id
        requestParams.put("channelid", GameConfig.CHANNEL_ID);//渠道id
        requestParams.put("userid",upuid);
        // ip is always sent empty.
        requestParams.put("ip","");
        requestParams.put("soleid",sole);

        requestParams.put("subchid",GameConfig.SUB_CHANNEL);
        requestParams.put("phoneType", RomUtil.getPhoneType());
        requestParams.put("system",RomUtil.getSystemVersion());
        requestParams.put("advId", GameConfig.ADVID);

        // DeviceIdUtil.getDeviceId is called twice, once to test and once to send. When it is
        // empty, the Android id is sent under the same androidid key.
        if (!TextUtils.isEmpty(DeviceIdUtil.getDeviceId(this))){
            requestParams.put("androidid",DeviceIdUtil.getDeviceId(this));
        }else {
            requestParams.put("androidid",DeviceIdUtil.getAndroidId(this));
        }
        // This uses the same Service_IMEI cache and resolution order as GankPointService. A stored
        // value wins. Otherwise Android Q and later take GameConfig.IMEI or a new UUID, and
        // earlier versions try TelephonyManager and then DeviceIdUtil. The result is stored for
        // later reports.
        String IMEI = MvUtil.getString(this,"Service_IMEI","");
        LogUtil.e("upLoadPointServer","GameConfig.IMEI...."+GameConfig.IMEI);

        if (TextUtils.isEmpty(IMEI)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if(TextUtils.isEmpty(GameConfig.IMEI) || GameConfig.IMEI.equals("00000000-0000-0000-0000-000000000000")){
                    IMEI= UuidUtil.generate_UUID();
                }else {
                    IMEI=GameConfig.IMEI;
                }
            }else {
                IMEI=getIMEI(this);
                //另一种方式
                if(TextUtils.isEmpty(IMEI)){
                    IMEI= DeviceIdUtil.getDeviceId(this);
                }
            }
            MvUtil.putString(this,"Service_IMEI",IMEI);
        }

        requestParams.put("imei",IMEI);

        LogUtil.e("upLoadPointServer",pointMethod+"...."+IMEI);
        LogUtil.e("upLoadPointServer",pointMethod+"...."+upuid+"..."+sole);
        uploadHttp(requestParams, pointMethod);
    }

    // The callbacks log this request's own method, not the field a later intent overwrites.
    private void uploadHttp(RequestParams requestParams, final String pointMethod){
        String url ="https://report.sdk-backend.example/androidSdk/report/androidReport.php";
        Request request = CommonRequest.createPostRequest(url, requestParams);
        OkHttpManager.getInstance().postup(request, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                String msg = jsonObject.optString("msg");
                int msgCode = jsonObject.optInt("code");
                // The server signals success with code 0 in the JSON body. Any other code is
                // logged together with the body's msg, so a request that was delivered can still
                // be logged as an error.
                if(msgCode == 0) {
                    LogUtil.e(TAG,"onSuccess: "+pointMethod);
                } else {
                    LogUtil.e(TAG,"onError: " +msg+pointMethod);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                LogUtil.e(TAG,"onError: " +pointMethod);
            }
        }));
    }


    /**
     * 获取手机器的imei
     *
     * @return imei，获取失败时为空字符串
     */
    public static String getIMEI(Context context) {
        // Returns the empty default when the lookup throws, otherwise whatever getDeviceId
        // returns, which may be null. upLoadPointServer treats both as empty.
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
