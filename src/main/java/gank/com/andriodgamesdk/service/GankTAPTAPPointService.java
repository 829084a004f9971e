/*
 * Sends one event report for the current game directly from the caller, without a service.
 * upLoadPointServer collects the app and channel ids from the static GameConfig, chooses the oaid
 * value and reads the WebView user-agent string. It then hands the form to uploadHttp, which posts
 * it through OkHttpManager and only logs the reply.
 */
package gank.com.andriodgamesdk.service;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.UuidUtil;

import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.utils.LogUtil;

import okhttp3.Request;

import org.json.JSONObject;

public class GankTAPTAPPointService {
    private static final String TAG="RecordPointService";

    /**
     * This must run on a thread that may create a WebView, normally the UI thread, because a
     * temporary WebView is built only to read its default user-agent and is then destroyed.
     */
    public static void upLoadPointServer(Activity activity,int type){
        RequestParams requestParams = new RequestParams();

        // Unlike GankPointService, this value is not cached. With an empty or all-zero
        // GameConfig.IMEI, each call sends a new random UUID.
        String oaid=TextUtils.isEmpty(GameConfig.IMEI) || GameConfig.IMEI.equals("00000000-0000-0000-0000-000000000000")?
                UuidUtil.generate_UUID():GameConfig.IMEI;
        WebView webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        webView.destroy();
        // 使用Log.d打印User-Agent
        Log.d("UserAgent", userAgent);

        requestParams.put("appid",GameConfig.APPID);
        requestParams.put("channelid",GameConfig.CHANNEL_ID);
        requestParams.put("subchid",GameConfig.SUB_CHANNEL);
        requestParams.put("deviceid", GameConfig.UID==null?"":GameConfig.UID);

        // The event type goes in event_type. project_type is fixed at 1 and android_id is always
        // sent empty.
        requestParams.put("event_type",type+"");
        requestParams.put("project_type","1");
        requestParams.put("oaid",oaid);
        requestParams.put("android_id","");
        requestParams.put("ua",userAgent);

        uploadHttp(requestParams);
    }

    private static void uploadHttp(RequestParams requestParams){
        String url = "https://report.sdk-backend.example/androidSdk/report/callbackToTapTap.php";

        Request request = CommonRequest.createPostRequest(url, requestParams);
        // The callbacks only log. A success response is cast to a JSONObject and printed.
        OkHttpManager.getInstance().postup(request, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                LogUtil.e("GankTAPTAPPointService",jsonObject.toString());
            }
            @Override
            public void onFailure(Object reasonObj) {
                LogUtil.e(TAG,"onError: " +reasonObj);
            }
        }));
    }


}
