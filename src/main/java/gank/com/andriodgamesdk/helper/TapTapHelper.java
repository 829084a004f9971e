/*
 * Drives TapTap sign-in, anti-addiction checks, the game server login and payment limit checks for
 * the SDK through one shared instance. The login path runs TapLogin, then either the cached token
 * or TapTap authorization, then StartAntiAddiction, which on code 500 calls Taplogin to post the
 * token to the server; on success that stores the user and calls the SdkLoginListener. Every
 * failure is turned into a RETRUN_FAIL message on a main-looper handler, which shows a toast and
 * calls the listener's onError. getInstance, then init, then setTapLoginListener must run before
 * TapLogin, since the callbacks use loginListener and the TapTap kits that init sets up.
 */
package gank.com.andriodgamesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.PointUpLoad;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.GankUpdateListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.moment.TapMoment;
import com.tapsdk.tapconnect.TapConnect;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.tds.tapdb.sdk.TapDB;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.callback.GankCheckPayCallback;
import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.exception.OkHttpException;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.service.CountDownEvent1Service;
import gank.com.andriodgamesdk.service.RecordPointService;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.RomUtil;

import java.util.Date;
import java.util.Map;

//提供封装方法TapTapHelper
public class TapTapHelper {
    static final String TAG = "TapTapHelper";
    /**
     * volatile, so the double-checked locking in getInstance cannot publish a half-built instance
     * to another thread.
     */
    private static volatile TapTapHelper instance;
    /**
     * Static and set only in the constructor, so it keeps the Activity from the first getInstance
     * call, and every later callback uses that Activity.
     */
    private static Activity mActivity;//传递的activity
    private String clientId;
    private String clientToken;
    SdkLoginListener loginListener;
    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    final int RETRUN_FAIL = 4;
    /**
     * Bound to the main looper, so toasts and listener errors run on the UI thread even when the
     * SDK or network callbacks that post to it do not.
     */
    private Handler handler;

    /**
     * Private; reached only through getInstance, which creates at most one instance. The client id
     * and token come from the app metadata keys GANK_SDK_ID and GANK_SDK_TOKEN, and init passes
     * them to every TapTap kit.
     */
    private TapTapHelper(Activity activity) {
        //失败消息：弹出提示并回调登录失败
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // setTapLoginListener must have run before any failure is posted, or loginListener
                // is null here.
                if (msg.what == RETRUN_FAIL) {
                    ToastUtil.showToastLong(mActivity, msg.obj.toString());
                    loginListener.onError(msg.obj.toString());
                }
            }
        };
        mActivity = activity;
        clientId = GankSdk.getMetaData(activity, "GANK_SDK_ID");
        clientToken = GankSdk.getMetaData(activity, "GANK_SDK_TOKEN");
    }

    /**
     * Only the first call's activity is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static TapTapHelper getInstance(Activity activity) {
        if (instance == null) {
            //同步代码块
            synchronized (TapTapHelper.class) {
                if (instance == null) {
                    instance = new TapTapHelper(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any login method, since TapLogin, StartAntiAddiction and the payment checks
     * call into the kits set up here with the metadata client id and token.
     */
    public void init(Activity activity) {

        //初始化TapTap登录
        TapLoginHelper.init(activity, clientId);
        //游戏内更新
        TapUpdate.init(activity, clientId, clientToken);
        //TapConnect
        TapConnect.init(activity, clientId, clientToken, true);
        //TapTap动态
        TapMoment.init(activity, clientId);
        TapMoment.init(activity, clientId, true);
        //国内版-防沉迷
        AntiAddictionUIKit.setAntiAddictionCallback(new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extra) {
                Log.e("TAG", "onCallback:=====  " + code + "   " + extra);
                String currentToken = AntiAddictionUIKit.currentToken();
                Message msg = new Message();
                switch (code) {
                    case 500:
                        //初始化成功，只记录是否拿到 TOKEN
                        Log.e("TAG", "Token present: " + !TextUtils.isEmpty(currentToken));
                        break;
                    // taptapLogout ends by calling TapLogin again, so these codes sign the player
                    // out and at once start a new login.
                    case 9002:
                    case 1000:
                    case 1001:
                        //退出登录并重新拉起登录
                        taptapLogout();
                        break;
                    case 1200:
                        //数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常
                        msg.obj = "数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                    case 1050:
                        //时长限制
                        msg.obj = "时长限制";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                    case 1030:
                        //未成年玩家当前无法进行游戏
                        msg.obj = "未成年玩家当前无法进行游戏";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                    case 1100:
                        //当前用户因年龄限制无法进入游戏
                        msg.obj = "当前用户因年龄限制无法进入游戏";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });

        // The callback is set before init so that codes sent during startup reach it.
        AntiAddictionUIKit.init(activity, new Config.Builder().withClientId(clientId)
                .showSwitchAccount(true)
                .useAgeRange(true).build()
        );

        //TapTapDB
        TapDB.init(activity, clientId, "");

    }

    //设置监听-异步结果-》登录
    public void setTapLoginListener(SdkLoginListener listener) {
        this.loginListener = listener;
        // The listener is stored before the TapTap callback is registered, so the success, cancel
        // and error paths below, and the handler, can call it.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d(TAG, "TapTap authorization succeed");
                // The openid becomes the anti-addiction user id and, after the server login, the
                // TapDB user.
                String userId = TapLoginHelper.getCurrentProfile().getOpenid();//openid
                //防沉迷计时
                StartAntiAddiction(userId, token);

            }

            @Override
            public void onLoginCancel() {
                loginListener.onError("取消登录");
                Log.d(TAG, "TapTap authorization cancelled");
                // A cancel reports the error and then calls TapLogin, so the login prompt comes
                // back rather than leaving the player signed out.
                TapLogin(mActivity);
            }

            @Override
            public void onLoginError(AccountGlobalError exception) {
                loginListener.onError(exception.getMessage());
                Log.d(TAG, "TapTap authorization failed. cause: " + exception.getMessage());
            }
        });
    }

    /**
     * With a cached token and profile it skips the TapTap prompt and goes straight to the
     * anti-addiction check. With a token but no profile it logs out, and taptapLogout calls back
     * into this method. With no token it asks for the public_profile scope, and the result arrives
     * in the callback from setTapLoginListener.
     */
    public void TapLogin(Activity activity) {
        //有缓存的AccessToken就直接进入防沉迷，没有就调用startTapLogin重新授权
        AccessToken cacheAccessToken = TapLoginHelper.getCurrentAccessToken();
        if (cacheAccessToken != null) {
            Profile cacheProfile = TapLoginHelper.getCurrentProfile();
            //如果本地没有信息就重新拉去
            if (cacheProfile == null) {
                taptapLogout();
            } else {
                String userId = cacheProfile.getOpenid();//openid
                StartAntiAddiction(userId, cacheAccessToken);
            }
        } else {
            //先在tap进行授权
            TapLoginHelper.startTapLogin(activity, "public_profile");
        }
    }

    //退出防沉迷和TapTap登录，然后重新登录
    public void taptapLogout() {
        // The order is anti-addiction exit, TapTap logout, then clearing the TapDB user. Only then
        // does TapLogin run, so it finds no cached token and shows the authorization screen.
        AntiAddictionUIKit.exit();
        TapLoginHelper.logout();
        Log.e("taptap", "logout");
        //清除用户
        TapDB.clearUser();
        TapLogin(mActivity);
    }


    //Taptap登录到服务器
    public void Taplogin(String userId, AccessToken token) {
        // The server checks the TapTap access_token and mac_key together with the client id, so
        // both token fields and clientId go in one POST.
        RequestParams params = new RequestParams();
        params.put("appid", GameConfig.APPID);//这里的appid应该在GameConfig.java里面配置
        params.put("channel", GameConfig.CHANNEL_ID);//这里channelId应该在GameConfig.java里面配置
        params.put("subchid", GameConfig.SUB_CHANNEL);//这里的subchid应该在GameConfig.java里面配置
        params.put("phoneType", RomUtil.getPhoneType());//设备型号
        params.put("system", RomUtil.getSystemVersion());//设备系统
        params.put("access_token", token.access_token);
        params.put("client_id", clientId);
        params.put("mac_key", token.mac_key);
        params.put("oaid", GameConfig.IMEI);//设备ID
        OkHttpManager.getInstance().post(CommonRequest.createPostRequest(
                "https://api.example/androidSdk/login/LoginCheckTapTap.php", params),
                new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is parsed into User by DisposeDataHandle because User.class is
                // passed with the listener.
                User user = (User) responseObj;
                //新用户将是否验证的字段强制设置为0不进行验证
                if (user.getIsnewuser() == 1) {
                    // Set before the JSON is written below, so the stored "currentlogin" copy of a
                    // new user also holds isverify "0".
                    user.setIsverify("0");
                }
                MvUtil.putString(mActivity, "currentlogin", GsonUtil.getInstance().toJson(user));
                //存储值
                GameConfig.UID = user.getUid();
                //邀请统计渠道商的渠道号
                saveSaleChind(user.getLoginurl());
                // GameConfig.UID is set first because it forms the next keys. For example, uid
                // "123" stores "123" under "uid", and the current epoch milliseconds under
                // "logintime123".
                MvUtil.putString(mActivity, "uid", GameConfig.UID);
                //记录登录时间
                Date date = new Date();
                MvUtil.putString(mActivity, "logintime" + GameConfig.UID, date.getTime() + "");
                //上报登录数据
                upLoadLogin(mActivity, user.getUid());
                // The login flag and create time are set before loginListener.onLoginSuccess, so
                // the game sees them set in its success callback.
                GameConfig.IS_LOGIN_SUCCESS = true;
                GameConfig.CREATE_TIME = user.getCreatetime();
                //设置TapDB用户
                setUserId(userId);
                //登录成功回调
                loginListener.onLoginSuccess(user);
                //显示Tap侧边栏
                setSlidVisible(true);
                CountDownEvent1Service.startCountDown(mActivity);
            }

            @Override
            public void onFailure(Object failuerObj) {
                Message msg = new Message();
                OkHttpException obj = (OkHttpException) failuerObj;
                // If the exception has a non-empty message, that text goes to the handler. A null
                // exception or empty text gets the generic retry message instead.
                if (obj != null && !TextUtils.isEmpty(obj.getMsg())) {
                    if (!TextUtils.isEmpty(obj.getMsg())) {
                        msg.obj = obj.getMsg();
                    }
                    msg.what = RETRUN_FAIL;
                    handler.sendMessage(msg);
                } else {
                    msg.obj = "未知错误,请重新进入游戏";
                    msg.what = RETRUN_FAIL;
                    handler.sendMessage(msg);
                }
            }
        }, User.class));
    }

    //邀请拉新统计数据
    private void saveSaleChind(String loginurl) {
        //邀请统计渠道商
        String paramStr = loginurl.substring(loginurl.indexOf('?') + 1);
        String[] params = paramStr.split("&");
        for (String param : params) {
            // The -1 limit keeps a trailing empty value, so "subchid=" sets SUB_CHANNEL_SALE to an
            // empty string.
            String[] keyValue = param.split("=", -1);
            if (keyValue[0].equals("subchid")) {
                GameConfig.SUB_CHANNEL_SALE = keyValue[1];
            }
        }
    }

    //上报登录数据
    private void upLoadLogin(Context context, String uid) {
        PointUpLoad login = new PointUpLoad("login");
        login.setUid(uid);
        // The login event gets the stored soleid, or an empty string if none was saved.
        String sole = MvUtil.getString(context, "soleid", "");
        login.setSole(sole);
        RecordPointService.startUpLoad(context, login);
    }


    /**
     * Called both after a fresh authorization and from a cached token. The token is captured here
     * and used only after startupWithTapTap reports code 500.
     */
    public void StartAntiAddiction(String userId, AccessToken token) {
        //防沉迷
        AntiAddictionUIKit.setAntiAddictionCallback(new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extra) {
                Log.e("TAG", "onCallback:=====  " + code + "   " + extra);
                Message msg = new Message();
                switch (code) {
                    case 500:
                        Log.e("TAG", "Token present: " + (token != null));
                        //防沉迷验证成功-通知服务器
                        Taplogin(userId, token);
                        break;
                    case 1001:
                    case 9002:
                        //退出登录并重新拉起登录
                        taptapLogout();
                        break;
                    case 1030:
                        msg.obj = "未成年玩家当前无法进行游戏";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                    case 1050:
                        msg.obj = "时长限制";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                    case 1100:
                        msg.obj = "当前用户因年龄限制无法进入游戏";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                    case 1200:
                        msg.obj = "数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常";
                        msg.what = RETRUN_FAIL;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
        // Results come back through the callback set just above. That is why the callback is set
        // before this call.
        AntiAddictionUIKit.startupWithTapTap(mActivity, userId);
    }

    //异步结果-更新游戏
    public void updateGame(GankUpdateListener listener) {
        // Only cancellation is forwarded to the caller's listener.
        TapUpdate.updateGame(mActivity, new TapUpdateCallback() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    //更新TapSlid.View显示或不显示
    public void setSlidVisible(boolean visible) {
        Log.e("TapConnect", "setEntryVisible" + visible);
        TapConnect.setEntryVisible(visible);
    }

    //用户完成充值后，向服务器上报充值结果
    public void paySuccess(long money) {
        AntiAddictionUIKit.getAgeRange();
        AntiAddictionUIKit.submitPayResult(money, new com.tapsdk.antiaddiction.Callback<SubmitPayResult>() {

            @Override
            public void onSuccess(SubmitPayResult submitPayResult) {
                // 金额上报成功
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    //用户发起购买行为，在拉起充值前进行检查，把检查结果交给回调
    public void checkPay(Activity activity, long money, GankCheckPayCallback gankCheckPayCallback) {
        AntiAddictionUIKit.checkPayLimit(activity, money, new com.tapsdk.antiaddictionui.Callback<CheckPayResult>() {
            @Override
            public void onSuccess(CheckPayResult checkPayResult) {
                gankCheckPayCallback.onSuccess(checkPayResult.status);
            }

            @Override
            public void onError(Throwable throwable) {
                gankCheckPayCallback.onError();
            }
        });
    }

    //用户在非充值场景进行消费(应用内-购物-官方渠道)
    public void submitPay(long money) {
        int ageRange = AntiAddictionUIKit.getAgeRange();
        //仅对这些年龄段上报消费金额
        if (ageRange == 0 || ageRange == 8 || ageRange == 16 || ageRange == -1) {
            AntiAddictionUIKit.submitPayResult(money, new com.tapsdk.antiaddiction.Callback<SubmitPayResult>() {
                @Override
                public void onSuccess(SubmitPayResult submitPayResult) {
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        }
    }

    //设置TapDB用户标识
    public void setUserId(String userId) {
        // Called from Taplogin's success path with the TapTap openid. taptapLogout clears it with
        // TapDB.clearUser.
        TapDB.setUser(userId);
    }

}
