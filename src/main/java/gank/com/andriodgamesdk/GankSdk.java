/*
 * Entry point that a game drives through one shared instance for start-up, login, payment,
 * real-name checks, the floating side menu, the customer-service page and role reporting. sdkInit
 * must run first: it sets mContext and the config, and the init listener fires only after the
 * privacy dialog is accepted, or at once if consent was stored. Login through sdkGameLoginDialog
 * sets mActivity, which the side menu, payment and customer-service calls then use. State is
 * shared through static GameConfig fields and MvUtil key-value entries such as "currentlogin",
 * "appid" and "uid". Reports to the log server are posted from new threads, and the login request
 * answers on an OkHttp thread.
 */
package gank.com.andriodgamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.bytedance.hume.readapk.HumeSDK;
import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.SpUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.UuidUtil;
import com.renribex.sdkcommunication.entity.GANKCallBackType;
import com.renribex.sdkcommunication.entity.MessageEvent;
import com.renribex.sdkcommunication.entity.PayParam;
import com.renribex.sdkcommunication.entity.PointType;
import com.renribex.sdkcommunication.entity.PointUpLoad;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.GankLogoutListener;
import com.renribex.sdkcommunication.listener.GankSwitchAccountListener;
import com.renribex.sdkcommunication.listener.SdkCertificationListener;
import com.renribex.sdkcommunication.listener.SdkControllorListener;
import com.renribex.sdkcommunication.listener.SdkExitListener;
import com.renribex.sdkcommunication.listener.SdkInitListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;
import com.renribex.sdkcommunication.listener.SdkPayListener;
import com.renribex.sdkcommunication.listener.SdkSplashListener;
import com.google.gson.Gson;

import gank.com.andriodgamesdk.callback.OnSideMenuClickLister;
import gank.com.andriodgamesdk.config.ReportType;
import gank.com.andriodgamesdk.dialog.LimitsDialog;
import gank.com.andriodgamesdk.dialog.PrivateDialog;
import gank.com.andriodgamesdk.entity.RoleEntity;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.helper.TapTapHelper;
import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.pay.NativePay;
import gank.com.andriodgamesdk.service.GankPointService;
import gank.com.andriodgamesdk.service.GankTAPTAPPointService;
import gank.com.andriodgamesdk.service.RecordPointService;
import gank.com.andriodgamesdk.ui.widget.AliAuthAlert;
import gank.com.andriodgamesdk.ui.widget.AssitantFloatAlert;
import gank.com.andriodgamesdk.ui.widget.CertificationAlert;
import gank.com.andriodgamesdk.ui.widget.GameExitAlert;
import gank.com.andriodgamesdk.ui.widget.GankCustomerServiceAlert;
import gank.com.andriodgamesdk.ui.widget.PayAlert;
import gank.com.andriodgamesdk.ui.widget.PostAlert;
import gank.com.andriodgamesdk.ui.widget.SplashAlert;
import gank.com.andriodgamesdk.ui.widget.SwitchAccontAlert;
import gank.com.andriodgamesdk.ui.widget.UserInfoAlert;
import gank.com.andriodgamesdk.utils.DialogUtil;
import gank.com.andriodgamesdk.utils.GankAppUtils;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.IpUtil;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.MiitHelper;
import gank.com.andriodgamesdk.utils.OAIDHelper;
import gank.com.andriodgamesdk.utils.ProperLoad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton facade implementing SdkControllorListener; it is reached only through getInstance,
 * since the constructor is private.
 */
public class GankSdk implements SdkControllorListener {

    public static final int LOGINTYPE_LOGOUT = 4;
    public static final int LOGINTYPE_NOQUICK = 6;
    public static final int LOGINTYPE_NORMAL = 0;
    public static final int LOGINTYPE_UPDATE = 5;

    /**
     * volatile so the double-checked creation in getInstance cannot publish a half-built instance
     * to another thread.
     */
    private static volatile GankSdk mInstance;

    private static final int REQUEST_LOCATION = 1;
    /**
     * Request code for the save-to-album permission; onRequestPermissionsResult turns its answer
     * into EventBus messages 10 or 11.
     */
    public static int PERMISSION_REQUESTCODE_SAVEPHOTO = 99;//保存相册权限
    /**
     * Request code for the storage step of the permission chain. Its result moves the chain on to
     * PERMISSION_REQUESTCODE_PHONE.
     */
    private final int PERMISSION_REQUESTCODE = 66;
    private final int PERMISSION_REQUESTCODE_PHONE = 67;
    /**
     * Set by sdkInit and used by loadConfig, killAppProcess, shutdownService, getChannel and the
     * pay flows. Calling them before sdkInit leaves it null.
     */
    private Context mContext;
    private SdkConfig mConfig;
    /**
     * Only sdkGameLoginDialog assigns this, so side menu, pay and customer-service calls depend on
     * login having been started.
     */
    private Activity mActivity;
    private TapTapHelper tapTapHelper;
    private HandlerThread mHandlerThread;
    private RoleEntity mRoleEntity;
    private SdkInitListener sdkInitListener;
    private String mOAID;

    /**
     * Report kind set by sdkReport(Context, ...): 1 login, 2 create, 3 level up.
     */
    private int currentType;
    private PayAlert payAlert;
    SplashAlert splashAlert;
    SwitchAccontAlert switchAccontAlert;
    AssitantFloatAlert mBaseFloatDailog;
    PostAlert contact;
    AliAuthAlert aliAuthAlert;

    GankSwitchAccountListener mSwitchAccountListener;
    GankLogoutListener mLogoutListener;
    private boolean isAbouve23;

    private GankSdk() {

    }

    /**
     * The first check skips locking once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building one.
     */
    public static GankSdk getInstance() {
        if (mInstance == null) {
            synchronized (GankSdk.class) {
                if (mInstance == null) {
                    mInstance = new GankSdk();
                }
            }
        }
        return mInstance;
    }


    private List<AssitantFloatAlert> assitantFloatAlerts = new ArrayList<>();

    /**
     * Storage permission requested for PERMISSION_REQUESTCODE.
     */
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Phone-state permission requested for PERMISSION_REQUESTCODE_PHONE.
     */
    String[] perms_phone = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Stored in a static Delegate field, so the listener outlives this call and is shared with the
     * classes that read Delegate.
     */
    public void setCertificationListener(SdkCertificationListener sdkCertificationListener) {
        Delegate.sdkCertificationListener = sdkCertificationListener;
    }

    /**
     * Records the config, the activity as mContext and the init listener before anything else,
     * because initSdk and initSuccess read them later. The screen orientation is copied at once so
     * the privacy dialog can use it. If the "GANKAGREE" flag is unset, the privacy dialog is shown
     * and init waits for the user; otherwise init starts directly. The listener must not be null,
     * since initSuccess calls onSucceed on it.
     */
    public void sdkInit(Activity activity, SdkInitListener sdkInitListener, long gameId, SdkConfig sdkConfig) {
        mConfig = sdkConfig;
        mContext = activity;
        this.sdkInitListener = sdkInitListener;
        GameConfig.CRRENT_SCREEN = sdkConfig.getScreenOrentation();
        if (!MvUtil.getBoolean(activity, "GANKAGREE")) {
            showPrivate(activity, sdkInitListener);
        } else {
            initSdk(activity);
        }

    }


    /**
     * Starts the login helper and an OAID lookup whose result arrives later through a callback.
     * initSuccess is then run after a 500 ms delay.
     */
    private void initSdk(Activity activity){
        tapTapHelper = TapTapHelper.getInstance(activity);
        tapTapHelper.init(activity);
        getOAID(activity);

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSuccess(activity,sdkInitListener);
            }
        },500);
    }


    /**
     * Stored only on this instance, not in Delegate.
     */
    public void setSwitchAccount(GankSwitchAccountListener switchAccountListener){
        mSwitchAccountListener = switchAccountListener;
    }

    /**
     * Kept in Delegate for sdkUserInfoDialog, which passes Delegate.sdkLogoutListener to the
     * user-info dialog, and also in a field on this instance.
     */
    public void setLogoutListener(GankLogoutListener gankLogoutListener){
        Delegate.sdkLogoutListener = gankLogoutListener;
        mLogoutListener =  gankLogoutListener;
    }

    /**
     * Loads and publishes the config, then sends the activation point once per install. The
     * "isActivcation" flag is written before the upload, so a later start never sends it again.
     * The listener is told last, after GameConfig is filled.
     */
    private void initSuccess(Activity activity, SdkInitListener sdkInitListener) {
        loadConfig(activity, mConfig);
        if (!MvUtil.getBoolean(activity,"isActivcation")){
            MvUtil.putBoolean(activity,"isActivcation",true);
            GankTAPTAPPointService.upLoadPointServer(activity,GANKCallBackType.TYPE_Activation.value);
        }

        sdkInitListener.onSucceed(activity);
    }

    /**
     * Logs out of the helper, kills the timer service processes, removes the side menu and blanks
     * "currentlogin". With no stored user, getGameSdkCertification returns UNCERT until the next
     * login writes one.
     */
    public void sdkLogout(Activity activity) {
        Log.e("ganksdk", "sdkLogout:====="+activity );
        TapTapHelper.getInstance(activity).taptapLogout();
        getInstance().shutdownService(mContext);
        getInstance().hideSideShow();
        MvUtil.putString(mContext, "currentlogin", "");
    }

    /**
     * Refusing kills the app's processes. Agreeing stores "GANKAGREE", so later launches skip this
     * dialog, and then runs initSdk. The other two buttons open agreement pages in an external
     * viewer through ACTION_VIEW.
     */
    private void showPrivate(Activity activity, SdkInitListener sdkInitListener) {
        PrivateDialog dialog = new PrivateDialog(activity);
        dialog.setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
            @Override
            public void cancleClick() {
                killAppProcess();
            }

            @Override
            public void sureClick() {
                MvUtil.putBoolean(activity, "GANKAGREE", true);
                initSdk(activity);
            }

            @Override
            public void userClick() {
                Uri uri = Uri.parse("https://res.vendor-one.example/res/agreement/user_agreement.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }

            @Override
            public void termsClick() {
                Uri uri = Uri.parse("https://res.vendor-one.example/res/agreement/scret.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        dialog.show();
        // Set after show so Back and outside touches cannot close the dialog. One of its buttons
        // must be pressed.
        dialog.setCancelable(false);
        // Clearing both flags lets the dialog window take focus and use the input method. The
        // soft-input mode then keeps the keyboard hidden when it opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * On confirm it starts the permission chain with the storage request, then stores the consent
     * flag. The message is empty, and the buttons read 确定 and 不同意.
     */
    private void showLimit(Activity activity, SdkInitListener sdkInitListener) {
        LimitsDialog.getInstace().message("").sure("确定").cancle("不同意").setOnTipItemClickListener(new LimitsDialog.OnTipItemClickListener() {
            @Override
            public void sureClick() {
                requestNeedPermisssion(activity,PERMISSION_REQUESTCODE);
                MvUtil.putBoolean(activity, "GANKAGREE", true);
            }
        }).create(activity);
    }

    /**
     * From API 23 (M) the request is asynchronous and its answer comes to
     * onRequestPermissionsResult. Below that, permissions are granted at install, so it goes
     * straight to initSuccess. Request codes other than the two chain codes do nothing.
     */
    public void requestNeedPermisssion(Activity activity, int requestCode) {
        MvUtil.getBoolean(activity, "GANKAGREE");
        if (requestCode == PERMISSION_REQUESTCODE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(perms, requestCode);
            }else {
                initSuccess(activity,sdkInitListener);
            }
        } else if (requestCode == PERMISSION_REQUESTCODE_PHONE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(perms_phone, requestCode);
            }else {
                initSuccess(activity,sdkInitListener);
            }
        }

    }

    /**
     * 杀掉进程
     */

    public void killAppProcess() {
        //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // mContext must be set, so sdkInit has to have run first.
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. A
     * ContextThemeWrapper around an Activity returns that Activity. It returns null when the chain
     * ends at a plain Context, such as the application context.
     */
    public static Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private String getManufacturer() {
        return Build.MANUFACTURER.toUpperCase();
    }

    /**
     * Builds the runtime config from the properties file, the caller's SdkConfig and the stored
     * device id. It writes the values into the MvUtil store and then into GameConfig. getConfig
     * then reads them back and applies the channel lookup, so the last writers are getConfig and
     * getChannel.
     */
    private void loadConfig(Context activity, SdkConfig sdkConfig) {

        String soleId;
        // A device id is generated only the first time and kept by SpUtil. Every later call reuses
        // the stored value, so it stays the same for the install.
        if (TextUtils.isEmpty(SpUtil.getUuid(activity))){
            soleId=UuidUtil.generate_UUID();
            SpUtil.putUuid(activity,soleId);
        }else {
            soleId = SpUtil.getUuid(activity);
        }
        // The properties are loaded again for each key. Keys missing from the file give null, and
        // that null flows into the config and the URLs below.
        String gameId = ProperLoad.loadProperties(mContext).getProperty("gameid");
        String mainChannel = ProperLoad.loadProperties(mContext).getProperty("main_channel_id");
        String subChannel = ProperLoad.loadProperties(mContext).getProperty("sub_channel_id");
        String advId = ProperLoad.loadProperties(mContext).getProperty("advId");
        String secret = ProperLoad.loadProperties(mContext).getProperty("AUTH_SECRET");

        // The app id from the properties file replaces whatever the SdkConfig held and is built
        // into the gift, post and contact URLs.
        sdkConfig.setAppid(gameId);
        sdkConfig.setChannelid(mainChannel);
        sdkConfig.setSub_channelid(subChannel);
        sdkConfig.setGift_url("http://gift.vendor-two.example/GiftPack/gift1.php?appid=" + gameId);
        sdkConfig.setPost_url("http://sdk.vendor-one.example/game/newList.php?appid=" + gameId);
        sdkConfig.setContact_url("https://service.vendor-one.example/androidSdk/CustomerService?appid=" + gameId);
        sdkConfig.setSole(soleId);
        sdkConfig.setAdvId(advId);
        MvUtil.putString(activity, "appid", sdkConfig.getAppid());
        MvUtil.putString(activity, "channelid", sdkConfig.getChannelid());
        MvUtil.putString(activity, "post", sdkConfig.getPost_url());
        MvUtil.putString(activity, "gift", sdkConfig.getGift_url());
        MvUtil.putString(activity, "contact", sdkConfig.getContact_url());
        MvUtil.putString(activity, "sp_config", sdkConfig.getSp_config());
        MvUtil.putString(activity, "sub_channelid", sdkConfig.getSub_channelid());
        MvUtil.putString(activity, "soleid", sdkConfig.getSole());
        MvUtil.putString(activity, "advId", sdkConfig.getAdvId());
        MvUtil.putBoolean(activity, "hidetor", sdkConfig.isHidetor());
        MvUtil.putBoolean(activity, "release", sdkConfig.isRelease());
        MvUtil.putBoolean(activity, "hideui", sdkConfig.isHideui());
        // getExitTitle must not return null here, or this line throws before GameConfig is filled.
        MvUtil.putString(activity, "exittitle", sdkConfig.getExitTitle().getTitle());
        MvUtil.putString(activity, "exitok", sdkConfig.getExitTitle().getExit());
        MvUtil.putString(activity, "exitcancel", sdkConfig.getExitTitle().getCancel());
        MvUtil.putBoolean(activity, "anti", sdkConfig.isIsanti());

        // Static copies for code that reads GameConfig instead of the store. Values such as
        // SUB_CHANNEL and ADVID can still be replaced by getConfig just below.
        GameConfig.APPID = sdkConfig.getAppid();
        GameConfig.CHANNEL_ID = sdkConfig.getChannelid();
        GameConfig.POST_URL = sdkConfig.getPost_url();
        GameConfig.GIFT_URL = sdkConfig.getGift_url();
        GameConfig.SP_CONFIG = sdkConfig.getSp_config();
        GameConfig.SUB_CHANNEL = sdkConfig.getSub_channelid();
        GameConfig.SOLE = sdkConfig.getSole();
        GameConfig.ADVID = sdkConfig.getAdvId();
        GameConfig.CRRENT_SCREEN = sdkConfig.getScreenOrentation();
        GameConfig.HIDETOR = sdkConfig.isHidetor();
        GameConfig.RELEASE = sdkConfig.isRelease();
        GameConfig.HIDEUI = sdkConfig.isHideui();
        GameConfig.ISAUTOSIDE = sdkConfig.isAutoHide();
        GameConfig.GAMEID = sdkConfig.getGankgameid();
        GameConfig.CHANNEL_GAMEID = sdkConfig.getGankchannelid();
        GameConfig.AUTH_SECRET = secret;
        GameConfig.ANTI = sdkConfig.isIsanti();

        // Reads back the entries written above and calls getChannel. That may replace SUB_CHANNEL,
        // always recomputes ADVID, and sets CONTACT_URL to the stored contact value until the next
        // line that assigns it.
        getConfig(activity);

        // GameConfig receives fixed texts for the exit dialog here, while the store keeps the exit
        // texts from the SdkConfig.
        GameConfig.EXIT_TITLE = "是否退出游戏？";
        GameConfig.EXIT_OK = "确认";
        GameConfig.EXIT_CANCEL = "取消";


        // A separate first-install flag from "isActivcation". It sends an "active" point carrying
        // the device id once per install.
        if (!MvUtil.getBoolean(activity,"isFristInstall")){
            MvUtil.putBoolean(activity,"isFristInstall",true);
            PointUpLoad pointUpLoad = new PointUpLoad("active");
            pointUpLoad.setSole(sdkConfig.getSole());
            RecordPointService.startUpLoad(activity,pointUpLoad);
        }

        // Contact URL before any role is known: role fields are blank and uid is whatever
        // GameConfig.UID holds at this time. sdkReport, sdkReportNoUpload and setContactURL
        // rebuild it later.
        GameConfig.CONTACT_URL = "https://service.vendor-one.example/androidSdk/CustomerService?appid=" + GameConfig.APPID
                + "&chid=" + GameConfig.CHANNEL_ID
                + "&gameid=" + GameConfig.APPID
                + "&uid=" + GameConfig.UID
                + "&sid=" + ""
                + "&roleid=" + ""
                + "&role=" + ""
                + "&gname=" + GankAppUtils.getApplicationName(activity)
                + "&level=" + ""
                + "&vip=" + "";

    }

    /**
     * The alert is kept so getSplashDialog can return it. Each call replaces the previous
     * reference.
     */
    public void sdkSplashDialog(final Context context, final SdkSplashListener splashListener) {
        splashAlert = new SplashAlert(context, splashListener);
        splashAlert.show();
    }

    public SplashAlert getSplashDialog() {
        return splashAlert;
    }

    /**
     * Stores the listener in Delegate and remembers the activity for later dialogs. If initSdk has
     * not run, tapTapHelper is null, no login starts and the listener is never called.
     */
    public void sdkGameLoginDialog(final Context context, final SdkLoginListener sdkLoginListener, Activity activity, int loginType) {
        Delegate.sdkLoginListener = sdkLoginListener;
        mActivity = activity;
        if (tapTapHelper != null) {
            tapTapHelper.setTapLoginListener(sdkLoginListener);
            tapTapHelper.TapLogin(activity);
        }
    }

    /**
     * Sends a GET request with the auth code and answers on an OkHttp background thread, so the
     * listener must not touch views directly. A network failure reports only the exception message
     * through onError.
     */
    private void loadGame(final String authCode, final SdkLoginListener sdkLoginListener){
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url("https://sdk.vendor-one.example/c/login/"+ GameConfig.CHANNEL_GAMEID + ".php?" + GameConfig.GAMEID + "&auth_code=" + authCode).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sdkLoginListener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resHtml = response.body().string();
                // Strip escaped slashes and quotes before reading the query parameters
                String cleanHtml = resHtml.replace("\\/", "/").replace("\"", "");

                String uid = "";
                String gameId = "";
                String channelId = "";
                String loginUrl = cleanHtml.split("\\?")[1];
                String[] params = loginUrl.split("&");

                for (String param : params){
                    // Only uid leaves this method, through GameConfig.UID. gameId and channelId
                    // stay local, and access_token is matched but ignored.
                    String key = param.split("=")[0];
                    if (key.equals("uid")){
                        uid = param.split("=")[1];
                        GameConfig.UID =uid;
                    }else if (key.equals("gameid")){
                        gameId = param.split("=")[1];
                    }else if (key.equals("channel")){
                        channelId = param.split("=")[1];
                    }else if (key.equals("access_token")){
                    }

                }


                // The listener gets the raw body as the login URL, not the cleaned text.
                User user = new User();
                user.setLoginurl(resHtml);
                sdkLoginListener.onLoginSuccess(user);
            }
        });
    }


    /**
     * The dialog receives the current side-menu float, which may be null when the menu is hidden.
     */
    public void sdkGameExitDialog(Context context, SdkExitListener sdkExitListener, Activity activity) {
        GameExitAlert gameExitAlert = new GameExitAlert(context);
        gameExitAlert.setSdkExitListener(sdkExitListener);
        gameExitAlert.setBaseFloat(mBaseFloatDailog);
        gameExitAlert.show();
    }

    /**
     * Copies the stored entries into GameConfig. This is where CONTACT_URL takes the stored
     * contact value. It ends with getChannel, which needs mContext.
     */
    private void getConfig(Context activity) {
        String appId = MvUtil.getString(activity, "appid");
        String channelId = MvUtil.getString(activity, "channelid");
        String post = MvUtil.getString(activity, "post");
        String gift = MvUtil.getString(activity, "gift");
        String contact = MvUtil.getString(activity, "contact");
        String config = MvUtil.getString(activity, "sp_config");
        String subChannel = MvUtil.getString(activity, "sub_channelid");
        String soleId = MvUtil.getString(activity, "soleid");
        String advId=MvUtil.getString(activity,"advId");

        GameConfig.APPID = appId;
        GameConfig.CHANNEL_ID = channelId;
        GameConfig.POST_URL = post;
        GameConfig.GIFT_URL = gift;
        GameConfig.CONTACT_URL = contact;
        GameConfig.SP_CONFIG = config;
        GameConfig.SOLE = soleId;
        GameConfig.ADVID =advId;
        getChannel();
    }

    /**
     * Clears the six Delegate listeners named here and closes the dialogs held by DialogUtil. The
     * certification and logout listeners kept in Delegate are not cleared here.
     */
    public void sdkDestory() {
        Delegate.sdkInitListener = null;
        Delegate.sdkLoginListener = null;
        Delegate.sdkMenuListener = null;
        Delegate.sdkExitListener = null;
        Delegate.sdkPayListener = null;
        Delegate.sdkErrorListener = null;
        DialogUtil.getInstance().exit();
    }

    /**
     * Uses mActivity, not the argument, so login must have been started first. The float is built
     * only once; later calls while it exists only set the helper's visibility flag.
     */
    public void sideShow(Activity activity) {//展示侧边栏
        TapTapHelper.getInstance(mActivity).setSlidVisible(true);
        if (mBaseFloatDailog == null) {
            mBaseFloatDailog = new AssitantFloatAlert(mActivity);
            // Side-menu buttons open the user-info dialog or the customer-service page, both on
            // mActivity.
            mBaseFloatDailog.setOnSideMenuClickLister(new OnSideMenuClickLister() {
                @Override
                public void clickUser() {
                    sdkUserInfoDialog(mActivity);
                }

                @Override
                public void clickContact() {
                    toCustomerService();
                }
            });
            mBaseFloatDailog.show();
        }
    }

    /**
     * Same steps as toCustomerService but with the caller's context and activity. The new alert
     * also replaces contact, which the upload-callback methods use.
     */
    private void showContact(final Context context, Activity activity) {
        Log.d("CONTACT_URL", GameConfig.CONTACT_URL);
        contact = new PostAlert(context);
        contact.setActivity(activity);
        contact.setUrl(GameConfig.CONTACT_URL);
        contact.show();
        contact.setCancelable(false);
        contact.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // ADJUST_PAN shifts the window so a focused input field stays above the keyboard.
        contact.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Dismisses the float and drops the reference, so the next sideShow builds a new one.
     */
    public void hideSideShow() {//隐藏侧边栏
        TapTapHelper.getInstance(mActivity).setSlidVisible(false);
        if (mBaseFloatDailog != null) {
            mBaseFloatDailog.dismiss();
            mBaseFloatDailog = null;
        }
    }

    /**
     * Null until a customer-service page has been opened.
     */
    public PostAlert getPostAlert() {
        return contact;
    }

    /**
     * Request code used for file choosing in the customer-service page; onActivityResult compares
     * against it.
     */
    public int getSdkFileCode() {
        return GankCustomerServiceAlert.FILECHOOSER_CHOOSERFILE;
    }

    /**
     * These upload methods forward to the current contact alert and need it to exist.
     */
    public ValueCallback<Uri> getSdkUploadFile() {
        return contact.getUploadFile();
    }

    public ValueCallback<Uri[]> getSdkUploadFiles() {
        return contact.getUploadFiles();
    }

    public void setSdkUPloadNull() {
        contact.setUploadFilesNull();
    }

    public void setSdkUploadFile(ValueCallback<Uri> uriValueCallback) {
        contact.setUploadFile(uriValueCallback);
    }

    public void setSdkUploadFiles(ValueCallback<Uri[]> valueCallback) {
        contact.setUploadFiles(valueCallback);
    }

    /**
     * Shows the certification alert only when the anti flag is on and the stored user is
     * uncertified. In every other case nothing is shown and the listener is not called.
     */
    public void sdkGameCertificationAlert(Context context, boolean isTourist, SdkCertificationListener sdkCertificationListener) {
        StateCertification stateCertification = getInstance().getGameSdkCertification(context);
        if (GameConfig.ANTI && stateCertification == StateCertification.UNCERT) {
            String info = MvUtil.getString(context, "currentlogin", "");
            User user = GsonUtil.getInstance().parserGsonToObject(info, User.class);
            CertificationAlert certificationAlert = new CertificationAlert(context, user, isTourist, sdkCertificationListener);
            certificationAlert.show();
        }
    }

    /**
     * The pay JSON is parsed first; bad JSON gives a null PayParam. The certification state is
     * read from the stored user before switching to the UI thread. An uncertified user with the
     * anti flag on sees a toast and the certification alert, and the pay alert opens only after
     * certification succeeds. Otherwise the pay alert opens at once.
     */
    public void sdkGamePayAlert(Context context, String pay, SdkPayListener sdkPayListener) {
        final PayParam mPay = parsePayObj(pay);
        if (switchAccontAlert != null && switchAccontAlert.isShowing()) {
            switchAccontAlert.dismiss();
        }
        String info = MvUtil.getString(context, "currentlogin", "");
        User user = GsonUtil.getInstance().parserGsonToObject(info, User.class);
        final StateCertification state = getInstance().getGameSdkCertification(mContext);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == StateCertification.UNCERT && GameConfig.ANTI) {
                    ToastUtil.showToastLong(mContext, "未实名用户不得进行充值，请先实名认证");
                    getInstance().sdkGameCertificationAlert(mContext, false, new SdkCertificationListener() {
                        @Override
                        public void certificationSucess(int age, String msg) {

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    payAlert = PayAlert.getInstance(mActivity, mPay, sdkPayListener);
                                    payAlert.show();
                                }
                            });

                        }

                        @Override
                        public void certificationFail(String erro) {//实名认证失败回调

                        }

                        @Override
                        public void certificationLate() {//未成年进入游戏时间不合法回调

                        }

                    });

                } else {
                    // The JSON is parsed again here, so this PayParam is a new object separate
                    // from mPay above.
                    PayParam mPay = parsePayObj(pay);
                    payAlert = PayAlert.getInstance(mActivity, mPay, sdkPayListener);
                    payAlert.show();
                }
            }
        });
    }

    /**
     * Payment from a NativePay object. Unlike the JSON variant, it never blocks uncertified users.
     * payname is filled from pname before the alert reads it.
     */
    public void sdkGamePayAlert(Context context, final NativePay nativePay, final SdkPayListener sdkPayListener) {
        nativePay.setPayname(nativePay.getPname());
        if (switchAccontAlert != null && switchAccontAlert.isShowing()) {
            switchAccontAlert.dismiss();
        }
        String info = MvUtil.getString(context, "currentlogin", "");
        User user = GsonUtil.getInstance().parserGsonToObject(info, User.class);
        getInstance().getGameSdkCertification(mContext);
         mActivity.runOnUiThread(new Runnable() {

             @Override
             public void run() {
                 payAlert = PayAlert.getInstance(mActivity, sdkPayListener);
                 payAlert.setNativePay(nativePay);
                 payAlert.show();
             }
         });
    }

    /**
     * Returns null when Gson throws, and Gson also gives null for null or empty input, so callers
     * receive null in those cases.
     */
    private PayParam parsePayObj(String pay) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(pay, PayParam.class);
        } catch (Exception e) {
            LogUtil.e("res", e.getMessage());
            return null;
        }

    }

    /**
     * @param roleEntity 角色信息
     */
    public void sdkReport(Context context, RoleEntity roleEntity, final int levelUp, final int type) {
        mRoleEntity = roleEntity;
        // LOGIN maps to 1, CREATE to 2 and LEVEL_UP to 3. Any other type leaves currentType as it
        // was.
        if (type == ReportType.LOGIN) {
            currentType = 1;
        } else if (type == ReportType.CREATE) {
            currentType = 2;
        } else if (type == ReportType.LEVEL_UP) {
            currentType = 3;
        }

        // getLevel must hold a decimal integer such as "12"; any other text makes parseInt throw
        // NumberFormatException.
        MvUtil.putString(context, "GANKROLEID", roleEntity.getRoleid());
        int currentLevel = Integer.parseInt(roleEntity.getLevel());

    }

    /**
     * The stored login JSON decides the state. No stored user, or isverify "0", gives UNCERT.
     * Otherwise an age under 18 gives TEEN; for example "17" gives TEEN and "18" gives ADULT. A
     * verified user must have a numeric userage, or parseInt throws.
     */
    public StateCertification getGameSdkCertification(Context context) {
        String info = MvUtil.getString(context, "currentlogin", "");
        User user = GsonUtil.getInstance().parserGsonToObject(info, User.class);
        if (user != null) {
            if (user.getIsverify().equals("0")) {
                return StateCertification.UNCERT;
            } else {
                if (Integer.parseInt(user.getUserage()) < 18) {
                    return StateCertification.TEEN;
                } else {
                    return StateCertification.ADULT;
                }
            }
        } else {
            return StateCertification.UNCERT;
        }
    }

    /**
     * Same rule as above, applied to the user passed in rather than the stored login.
     */
    public StateCertification getGameSdkCertification(Context context, User user) {
        String info = MvUtil.getString(context, "currentlogin", "");
        if (user != null) {
            if (user.getIsverify().equals("0")) {
                return StateCertification.UNCERT;
            } else {
                if (Integer.parseInt(user.getUserage()) < 18) {
                    return StateCertification.TEEN;
                } else {
                    return StateCertification.ADULT;
                }
            }
        } else {
            return StateCertification.UNCERT;
        }
    }

    /**
     * Builds the user-info dialog from the stored login. Its contact button opens the
     * customer-service page, and logout goes to the listener kept in Delegate.
     */
    public void sdkUserInfoDialog(Activity activity) {
        String info = MvUtil.getString(activity, "currentlogin", "");
        User user = GsonUtil.getInstance().fromJson(info, User.class);
        final UserInfoAlert userInfoDialog = new UserInfoAlert(activity, user, Delegate.sdkLogoutListener, new UserInfoAlert.sdkContactListener() {
            @Override
            public void showContact() {
                toCustomerService();
            }

        });
        userInfoDialog.show();
    }

    /**
     * payAlert must already exist from a pay call, or this throws NullPointerException.
     */
    public void hideGamePayAlert() {
        payAlert.dismiss();
    }

    public void setApplication(Application application) {
    }

    /**
     * Keeps the screen on while this activity's window is visible, then reads a uid from the
     * launch intent.
     */
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getGameUid(activity);
    }

    private void getGameUid(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String uid = uri.getQueryParameter("uid");
                MvUtil.putString(activity, "uid", uid);
                LogUtil.e("------" + uid);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the request code from getSdkFileCode is handled here. It feeds the upload callbacks
        // held by contact, so contact must exist. A successful pick is passed on as a one-element
        // Uri array. Any other result, or RESULT_OK without a result intent (as camera pickers
        // answer), sends null and clears the stored callbacks. On RESULT_OK without a data string,
        // no callback is called.
        if (requestCode == getSdkFileCode()) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String uriString = data.getDataString();
                if (uriString != null) {
                    Uri[] uris = new Uri[]{Uri.parse(uriString)};
                    getSdkUploadFiles().onReceiveValue(uris);
                }
            } else {
                getSdkUploadFiles().onReceiveValue(null);
                setSdkUPloadNull();
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * The storage and phone results form a chain. Each outcome is sent as a point, and the phone
     * result ends the chain by calling initSuccess.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode  == PERMISSION_REQUESTCODE){
            // In both branches the chain moves on to the phone-state request, so refusing storage
            // does not stop initialisation.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许
                GankPointService.startUpLoad(activity,PointType.TYPE_PERMISSION_FILE_AGREE.value);
            } else {
                // 禁止
                GankPointService.startUpLoad(activity,PointType.TYPE_PERMISSION_FILE_DISAGREE.value);
            }
            requestNeedPermisssion(activity,PERMISSION_REQUESTCODE_PHONE);
        }

        // Whether phone state is granted or refused, initialisation finishes here.
        if (requestCode  == PERMISSION_REQUESTCODE_PHONE){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许
                GankPointService.startUpLoad(activity,PointType.TYPE_PERMISSION_PHONE_AGREE.value);

            } else {
                // 禁止
                GankPointService.startUpLoad(activity,PointType.TYPE_PERMISSION_PHONE_DISAGREE.value);
            }
            initSuccess(activity,sdkInitListener);
        }

        // Result of the save-to-album request, sent to EventBus subscribers as code 10 for granted
        // and 11 for refused.
        if (requestCode == PERMISSION_REQUESTCODE_SAVEPHOTO){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new MessageEvent(10,"授权成功"));
            } else {
                EventBus.getDefault().post(new MessageEvent(11,"授权失败"));
            }
        }

    }

    /**
     * The activity given to sdkInit, or null before it.
     */
    public Context getContext() {
        return mContext;
    }

    public void onPause(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onRestart(Activity activity) {

    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {


    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onBackPressed(Activity activity) {

    }

    /**
     * Touches go to the floating menu only while it exists.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (mBaseFloatDailog != null) {
            mBaseFloatDailog.dispatchTouchEvent(event);
        }

    }

    public void roleLevelUp(final int roleId) {

    }

    public void createRole(String s) {

    }

    /**
     * The lookup runs asynchronously. When the helper reports an id, it is stored in
     * GameConfig.IMEI, so readers before that see the previous value.
     */
    public void getOAID(Context activity) {
        new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String oaid) {
                Log.e("OAID", "OAID: "+oaid );
                GameConfig.IMEI = oaid;
            }
        },"msaoaidsec").getDeviceIds(activity);
    }

    /**
     * Callback that stores a reported id in this instance and in GameConfig.OAID.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {

        @Override
        public void OnIdsAvalid(String oaid) {

            mOAID = oaid;
            GameConfig.OAID = mOAID;
        }
    };

    /**
     * Kills the app's sub-processes with the three listed name suffixes; for package p, one is
     * p:countDownTimeService. It uses mContext, not the argument. Processes with other names are
     * left running.
     */
    public void shutdownService(Context context){
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            String loginServiceProcess = mContext.getPackageName()+":countDownTimeLoginService";
            String timeServiceProcess = mContext.getPackageName()+":countDownTimeService";
            String minorServiceProcess = mContext.getPackageName()+":countDownTimeMinorService";
            if(runningAppProcessInfo.processName.equals(loginServiceProcess) || runningAppProcessInfo.processName.equals(timeServiceProcess)) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            } else if (runningAppProcessInfo.processName.equals(minorServiceProcess)){
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
    }

    private boolean isSideShow = false;

    /**
     * Prefers the channel reported by HumeSDK when it is neither empty nor the one excluded value,
     * and saves it under "SUB_CHANNEL_TT". Otherwise it falls back to the stored "sub_channelid".
     * ADVID is then derived from the chosen SUB_CHANNEL.
     */
    public void getChannel(){
        String SUB_CHANNEL_TT = MvUtil.getString(mContext,"SUB_CHANNEL_TT","");
        String channelTemp = HumeSDK.getChannel(mContext);
        Log.e("HumeSDK","channel:"+channelTemp);
        if (!TextUtils.isEmpty(channelTemp) && !channelTemp.equals("bytedance_hume")){
            GameConfig.SUB_CHANNEL = channelTemp;
            MvUtil.putString(mContext,"SUB_CHANNEL_TT",channelTemp);
        }else {
            GameConfig.SUB_CHANNEL = MvUtil.getString(mContext,"sub_channelid");
        }
        String humeVersion = HumeSDK.getVersion();
        Log.e("HumeSDK","SUB_CHANNEL:"+GameConfig.SUB_CHANNEL);
        // ADVID is the sub channel without its last "-" segment
        String[] sub_channels = GameConfig.SUB_CHANNEL.split("-");
        StringBuilder stringBuilder = new StringBuilder();
        // For "a-b-c" this builds "a-b". A channel with no "-", such as "abc", splits into one
        // part, so the loop never runs and ADVID becomes empty.
        for (int i = 0; i< sub_channels.length -1;i++){
            if (i == 0){
                stringBuilder.append(sub_channels[0]);
            }else {
                stringBuilder.append("-"+sub_channels[i]);
            }
        }
        GameConfig.ADVID = stringBuilder.toString();
        Log.e("HumeSDK","ADVID:"+ GameConfig.ADVID);

        Log.e("HumeSDK","version:"+humeVersion);
    }

    /**
     * Rebuilds the contact URL from a role, or with blank role fields when entity is null. The
     * role name is URI-encoded because it may contain spaces or non-ASCII text.
     */
    private void setContactURL(RoleEntity entity){
        if (entity != null ){
            GameConfig.CONTACT_URL = "https://service.vendor-one.example/androidSdk/CustomerService?appid=" + GameConfig.APPID
                    + "&chid=" + GameConfig.CHANNEL_ID
                    + "&gameid=" + GameConfig.APPID
                    + "&uid=" + GameConfig.UID
                    + "&sid=" + entity.getServerid()
                    + "&roleid=" + entity.getRoleid()
                    + "&role=" + Uri.encode(entity.getRolename())
                    + "&gname=" + GankAppUtils.getApplicationName(mActivity)
                    + "&level=" + entity.getLevel()
                    + "&vip=" + entity.getVip();
        }else {
            GameConfig.CONTACT_URL = "https://service.vendor-one.example/androidSdk/CustomerService?appid=" + GameConfig.APPID
                    + "&chid=" + GameConfig.CHANNEL_ID
                    + "&gameid=" + GameConfig.APPID
                    + "&uid=" + GameConfig.UID
                    + "&sid=" + ""
                    + "&roleid=" + ""
                    + "&role=" + ""
                    + "&gname=" + GankAppUtils.getApplicationName(mActivity)
                    + "&level=" + ""
                    + "&vip=" + "";
        }
    }


    /**
     * The contact URL is rebuilt on the caller's thread before the report thread starts, so it is
     * current as soon as this returns. roleEntity must not be null.
     */
    public void sdkReport(final RoleEntity roleEntity, final int gameType) {
        GameConfig.CONTACT_URL = "https://service.vendor-one.example/androidSdk/CustomerService?appid=" + GameConfig.APPID
                + "&chid=" + GameConfig.CHANNEL_ID
                + "&gameid=" + GameConfig.APPID
                + "&uid=" + GameConfig.UID
                + "&sid=" + roleEntity.getServerid()
                + "&roleid=" + roleEntity.getRoleid()
                + "&role=" + Uri.encode(roleEntity.getRolename())
                + "&gname=" + GankAppUtils.getApplicationName(mActivity)
                + "&level=" + roleEntity.getLevel()
                + "&vip=" + roleEntity.getVip();

        // The IP lookup and the report both run on a new thread, not the caller's. LOGIN reports
        // login, CREATE register, PAY payment and EFFECTIVER effectiver.php; any other type only
        // updates CONTACT_URL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = IpUtil.getNetIp();
                if (gameType == ReportType.LOGIN){//登录
                    reportServer(roleEntity,"login",ip);
                }else if (gameType == ReportType.CREATE){//创角
                    reportServer(roleEntity,"register",ip);
                }else if (gameType == ReportType.PAY){//充值
                    reportServer(roleEntity,"payment",ip);
                }else if (gameType == ReportType.EFFECTIVER){
                    reportServer(roleEntity,"effectiver.php",ip);
                }

            }
        }).start();
    }

    /**
     * Updates the contact URL from the role without sending any report.
     */
    public void sdkReportNoUpload(final RoleEntity roleEntity) {
        GameConfig.CONTACT_URL = "https://service.vendor-one.example/androidSdk/CustomerService?appid=" + GameConfig.APPID
                + "&chid=" + GameConfig.CHANNEL_ID
                + "&gameid=" + GameConfig.APPID
                + "&uid=" + GameConfig.UID
                + "&sid=" + roleEntity.getServerid()
                + "&roleid=" + roleEntity.getRoleid()
                + "&role=" + Uri.encode(roleEntity.getRolename())
                + "&gname=" + GankAppUtils.getApplicationName(mActivity)
                + "&level=" + roleEntity.getLevel()
                + "&vip=" + roleEntity.getVip();

    }

    /**
     * Payment report with the transaction fields, sent from a new thread because IpUtil.getNetIp
     * runs there before the post.
     */
    public void sdkPayReport(final RoleEntity roleEntity, final int gameType, final String transactionid, final String wid, final String currencyamount, final String virtualcoinamount) {
       new Thread(new Runnable() {
           @Override
           public void run() {
               String ip = IpUtil.getNetIp();
               reportServer(roleEntity,"payment",ip,transactionid,wid,currencyamount,virtualcoinamount);
           }
       }).start();
    }


    /**
     * Posts the role, device and channel fields to the log server, with the four transaction
     * fields added for "payment". subchid joins ADVID and SUB_CHANNEL with "_"; for example "a-b"
     * and "a-b-c" give "a-b_a-b-c". The reply is handled as a User, and both outcomes are only
     * logged.
     */
    private void reportServer(RoleEntity roleEntity, String gameType, String ip,String transactionid,String wid,String currencyamount,String virtualcoinamount){
        RequestParams requestParams=new RequestParams();
        requestParams.put("who",roleEntity.getRoleid());
        requestParams.put("deviceid",GameConfig.UID);
        requestParams.put("appid",GameConfig.APPID);
        requestParams.put("serverid",roleEntity.getServerid());
        requestParams.put("level",roleEntity.getLevel());
        requestParams.put("channelid",GameConfig.CHANNEL_ID);
        requestParams.put("subchid",GameConfig.ADVID+"_"+GameConfig.SUB_CHANNEL);
        requestParams.put("system","android");
        requestParams.put("ip",ip);

        if (gameType.equals("payment")){
            requestParams.put("transactionid",transactionid);
            requestParams.put("wid",wid);
            requestParams.put("currencyamount",currencyamount);
            requestParams.put("virtualcoinamount",virtualcoinamount);
        }

        Request logRequest = CommonRequest.createPostRequest("https://log.vendor-two.example/receive/"+gameType, requestParams);
        OkHttpManager.getInstance().post(logRequest,  new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.e(o.toString());
            }

            @Override
            public void onFailure(Object o) {
                LogUtil.e(o.toString());
            }
        },User.class));
    }

    /**
     * Same fields as the payment variant, without the transaction data, and the reply is not
     * parsed into a class. gameType is appended to the URL path, so "effectiver.php" yields a
     * different endpoint form from the plain names.
     */
    private void reportServer(RoleEntity roleEntity, String gameType, String ip){
        RequestParams requestParams=new RequestParams();
        requestParams.put("who",roleEntity.getRoleid());
        requestParams.put("deviceid",GameConfig.UID);
        requestParams.put("appid",GameConfig.APPID);
        requestParams.put("serverid",roleEntity.getServerid());
        requestParams.put("level",roleEntity.getLevel());
        requestParams.put("channelid",GameConfig.CHANNEL_ID);
        requestParams.put("subchid",GameConfig.ADVID+"_"+GameConfig.SUB_CHANNEL);
        requestParams.put("system","android");
        requestParams.put("ip",ip);

        Request logRequest = CommonRequest.createPostRequest("https://log.vendor-two.example/receive/"+gameType, requestParams);
        OkHttpManager.getInstance().post(logRequest,  new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.e(o.toString());
            }

            @Override
            public void onFailure(Object o) {
                LogUtil.e(o.toString());
            }
        }));
    }

    public static String getMetaData(Context context, String name) {
        try {
            // Reads a value from the application's manifest meta-data. It returns "" when the
            // package lookup fails or the name is not there.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return info.metaData.get(name).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the customer-service page for the current CONTACT_URL, using mContext and mActivity.
     * It replaces contact each time, so file-upload callbacks belong to the newest page. The
     * dialog can only be closed from its own controls.
     */
    public void toCustomerService() {
        Log.d("CONTACT_URL", GameConfig.CONTACT_URL);
        contact = new PostAlert(mContext);
        contact.setActivity(mActivity);
        contact.setUrl(GameConfig.CONTACT_URL);
        contact.show();
        contact.setCancelable(false);
        contact.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        contact.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
