/*
 * Runs the one-tap phone-number login: sdkInit sets up the auth helper with a token listener,
 * picks a landscape or portrait page setup and opens the auth page. A token that arrives is posted
 * to the login endpoint with app, channel and device details, and the returned User is stored
 * under currentlogin and passed to loginSuccess. loginSuccess updates the saved account or phone
 * history, uploads login points, checks real-name status and finally reports success or an error
 * to the SdkLoginListener. If no token arrives, the code either shows a retry toast once on
 * timeout or closes the auth page and opens the regular LoginAlert. Static GameConfig fields such
 * as IS_LOGIN_SUCCESS, UID and CREATE_TIME are written here for the rest of the SDK.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.PointType;
import com.renribex.sdkcommunication.entity.PointUpLoad;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkCertificationListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import gank.com.andriodgamesdk.Delegate;
import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.config.BaseUIConfig;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.mvp.model.EditPhone;
import gank.com.andriodgamesdk.mvp.model.EditPull;
import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.exception.OkHttpException;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.service.CountDownEvent1Service;
import gank.com.andriodgamesdk.service.GankPointService;
import gank.com.andriodgamesdk.service.RecordPointService;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.IpUtil;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.RomUtil;
import gank.com.andriodgamesdk.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AliAuthAlert {
    Activity mActivity;
    SdkLoginListener mSdkLoginListener;
    int loginType;
    private TokenResultListener mTokenResultListener;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private BaseUIConfig mUIConfig;
    /**
     * Allows exactly one timeout toast that keeps the auth page open; once it is cleared, a later
     * timeout falls through to the regular login dialog.
     */
    private boolean isFirstLoad = true;

    public AliAuthAlert(Activity activity, SdkLoginListener sdkLoginListener) {
        this.mActivity = activity;
        this.mSdkLoginListener = sdkLoginListener;
    }

    /**
     * Order matters: aliAuthsdkInit must create mPhoneNumberAuthHelper before BaseUIConfig.init
     * receives it, and mUIConfig must exist before oneKeyLogin configures the page with it.
     */
    public void sdkInit() {
        aliAuthsdkInit(GameConfig.AUTH_SECRET, mActivity, mSdkLoginListener);
        // Landscape screens get a different BaseUIConfig.init mode than every other orientation.
        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)) {
            mUIConfig = BaseUIConfig.init(3, mActivity, mPhoneNumberAuthHelper);
        } else {
            mUIConfig = BaseUIConfig.init(2, mActivity, mPhoneNumberAuthHelper);
        }

        oneKeyLogin();
    }

    public void aliAuthsdkInit(String aliSdkauth, Activity activity, SdkLoginListener sdkLoginListener) {
        // Every token result arrives here as JSON, and success callbacks come both when the auth
        // page opens and when a token is issued, told apart by code.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {

                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 goes with the page being shown, so it only uploads a page-view
                    // point and waits for the user.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);

                        GankPointService.startUpLoad(mActivity, PointType.TYPE_PAGE_LOGIN_ONECLICK.value);

                    }
                    // Code 600000 carries the login token, and the listener is detached after the
                    // token is handed to numberLogin so no further results reach this instance.
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        String accessToken = tokenRet.getToken();
                        numberLogin(accessToken);
                        mPhoneNumberAuthHelper.setAuthListener(null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                LogUtil.e("ganksdk 获取token失败：" + s);
                // The loading indicator is hidden first so it does not stay on screen, whichever
                // branch follows.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("请求超时".equals(tokenRet.getMsg())) {
                        // On the first timeout the page stays open with a toast so the user can
                        // tap again, and the return skips both quitting the page and detaching the
                        // listener.
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            Toast.makeText(mActivity, "一键登录失败请重新尝试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Any other failure, or a repeated timeout, closes the auth page and opens the
                    // regular login dialog from a 1 ms delayed post, which defers the dialog to a
                    // later turn of the message loop.
                    mPhoneNumberAuthHelper.quitLoginPage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A loginAlert that is already showing is reused rather than stacked;
                            // otherwise a new no-quick-login dialog is built with
                            // Delegate.sdkLoginListener instead of the listener given to this
                            // class.
                            if (!(loginAlert != null && loginAlert.isShowing())) {
                                loginAlert = new LoginAlert(mActivity, GankSdk.LOGINTYPE_NOQUICK, mActivity, Delegate.sdkLoginListener);
                            }

                            loginAlert.showDialog();
                        }
                    }, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the fallback or after an exception, so the helper stops delivering
                // results to this listener.
                mPhoneNumberAuthHelper.setAuthListener(null);

            }
        };
        // The listener and the auth secret must be registered with the helper before any token is
        // requested.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(aliSdkauth);

    }

    /**
     * Gets the helper again with the same listener, checks the login environment, applies the page
     * configuration and requests a token with a 3000 ms timeout; the outcome arrives in
     * mTokenResultListener.
     */
    public void oneKeyLogin() {

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, mTokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        mUIConfig.configAuthPage();
        mPhoneNumberAuthHelper.getLoginToken(mActivity, 3000);
    }

    private void login(final Activity activity, final int type, SdkLoginListener sdkLoginListener) {
        if (type == GankSdk.LOGINTYPE_LOGOUT) {
            LoginAlert loginAlert = new LoginAlert(activity, GankSdk.LOGINTYPE_LOGOUT, activity, sdkLoginListener);

            loginAlert.show();
            loginAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            loginAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            LoginAlert loginAlert = new LoginAlert(activity, type, activity, sdkLoginListener);
            loginAlert.show();
            loginAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            loginAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }
    /**
     * Exchanges the one-tap token for an account by posting it with the app id, channel ids, IP,
     * phone model and system version; the response is parsed into a User.
     */
    private void numberLogin(String phoneToken) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", phoneToken);
        requestParams.put("appid", GameConfig.APPID);
        requestParams.put("channel", GameConfig.CHANNEL_ID);
        requestParams.put("subchid", GameConfig.SUB_CHANNEL);
        requestParams.put("ip", IpUtil.getIP(mActivity));
        requestParams.put("phoneType", RomUtil.getPhoneType());
        requestParams.put("system", RomUtil.getSystemVersion());


        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.example/aKeyLogin/src/aKeyToLogin.php", requestParams), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                final User user = (User) object;
                mPhoneNumberAuthHelper.quitLoginPage();
                GameConfig.IS_LOGIN_SUCCESS = true;
                GameConfig.UID = user.getUid();
                MvUtil.putString(mActivity, "currentlogin", GsonUtil.getInstance().toJson(user));
                // A new user (isnewuser 1) gets isverify "0" and goes through regSucess, which
                // also uploads a register point, and both paths end in loginSuccess with userType
                // 3.
                if (user.getIsnewuser() == 1) {
                    user.setIsverify("0");
                    regSucess(1, "注册成功", user);
                } else {

                    loginSuccess("登录成功", user, 3);
                }
                GankPointService.startUpLoad(mActivity, PointType.TYPE_LOGIN_ONECLICK_SUCCESS.value);
                mPhoneNumberAuthHelper.quitLoginPage();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The auth page is also closed on failure, and the exception's message is
                // preferred, with a fixed text when it is null or empty.
                mPhoneNumberAuthHelper.quitLoginPage();
                OkHttpException httpException = (OkHttpException) reasonObj;
                if (httpException != null && !TextUtils.isEmpty(httpException.getMsg())) {
                    mSdkLoginListener.onError(httpException.getMsg());
                } else {
                    mSdkLoginListener.onError("未知错误,请重新进入游戏");
                }
            }
        }, User.class));
    }

    /**
     * Set when loginSuccess finds an existing history entry for the user; it decides whether a new
     * entry is prepended.
     */
    private boolean find;

    /**
     * Stores the uid, then uploads a register point carrying that uid and the stored soleid, or an
     * empty string when none is stored.
     */
    private void upLoadReg(Context context, String uid) {
        MvUtil.putString(context, "uid", uid);
        PointUpLoad pointUpLoad = new PointUpLoad("register");
        pointUpLoad.setUid(uid);
        pointUpLoad.setSole(MvUtil.getString(context, "soleid", ""));
        RecordPointService.startUpLoad(context, pointUpLoad);
    }

    /**
     * Same as upLoadReg, except that the uploaded point is tagged login.
     */
    private void upLoadLogin(Context context, String uid) {
        MvUtil.putString(context, "uid", uid);
        PointUpLoad pointUpLoad = new PointUpLoad("login");
        pointUpLoad.setUid(uid);
        pointUpLoad.setSole(MvUtil.getString(context, "soleid", ""));
        RecordPointService.startUpLoad(context, pointUpLoad);
    }

    private void saveSaleChind(String loginUrl) {
        // Parses the text after the first '?' into key=value pairs and stores each subchid value,
        // so for a?x=1&subchid=7 the stored value is 7, a repeated key keeps the last one, and
        // without '?' indexOf returns -1 and the whole string is parsed.
        String[] params = loginUrl.substring(loginUrl.indexOf('?') + 1).split("&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].split("=")[0].equals("subchid")) {
                // The -1 limit keeps a trailing empty value, so subchid= stores an empty string.
                GameConfig.SUB_CHANNEL_SALE = params[i].split("=", -1)[1];
            }
        }
    }

    /**
     * Read only by the userType 2 history update, where null leads to a new entry with a fixed
     * password.
     */
    private User torUser;
    /**
     * 返回前一天的日期
     */
    private  int getBeforeDay() {
        // Returns only the day of the month, so on the first of a month it gives the previous
        // month's last day, such as 30 or 31.
        Calendar calendar =Calendar.getInstance();//获取日历
        calendar.add(Calendar.DATE, -1);//日历上面的日期减1
        return calendar.get(Calendar.DATE);//获取上面减1以后的日期
    }

    /**
     * Sets the global login state, records userType on the user and uploads a register point, then
     * continues through loginSuccess as a one-tap login (type 3).
     */
    public void regSucess(int userType, String msg,  User user) {
                GameConfig.IS_LOGIN_SUCCESS = true;
                GameConfig.UID = user.getUid();
                user.setUsertype(String.valueOf(userType));
                upLoadReg(mActivity, user.getUid());
                loginSuccess("登录成功", user, 3);

    }

    /**
     * Fallback dialog shared across token failures so that one already showing is reused.
     */
    private LoginAlert loginAlert;

    /**
     * userType chooses which history is updated: 1 and 2 update the account list under loginuser,
     * and 3 updates the phone list under savephones.
     */
    public void loginSuccess(String msg, User user, int userType) {
        GameConfig.IS_LOGIN_SUCCESS = true;
        GameConfig.UID = user.getUid();
        MvUtil.putString(mActivity, "currentlogin", GsonUtil.getInstance().toJson(user));
        String torUserJson = MvUtil.getString(mActivity, "toruser");
        String account = "";
        String password = "";
        // A type 2 login with no stored toruser saves this user as toruser, records the type and
        // uploads a register point, while type 1 supplies the account name and password for the
        // history entry.
        if (userType == 2 && TextUtils.isEmpty(torUserJson)) {

            torUserJson = new Gson().toJson(user);
            user.setUsertype(String.valueOf(userType));
            MvUtil.putString(mActivity, "toruser", torUserJson);
            MvUtil.putString(mActivity, "currentlogin", GsonUtil.getInstance().toJson(user));
            upLoadReg(mActivity, user.getUid());
        } else if (userType == 1) {
            account = user.getOpenname();
            password = user.getPassword();
        }

        if (userType != 3) {
            String loginuser = MvUtil.getString(mActivity, "loginuser");
            List<EditPull> users = GsonUtil.getInstance().parseString2List(loginuser, EditPull.class);
            if (userType == 1) {
                if (users != null && users.size() > 0) {

                    // A matching uid is moved to index 0 so the latest account is listed first;
                    // with no match a new entry is inserted at the front.
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getUid().equals(user.getUid())) {
                            find = true;
                            EditPull editPull = users.get(i);
                            users.remove(i);
                            users.add(0, editPull);
                        }
                    }
                    if (!find) {
                        EditPull editPull = new EditPull(account, password, 1, user.getUid(), user.getPhone());
                        users.add(0, editPull);
                    }
                } else {
                    EditPull editPull = new EditPull(account, password, 1, user.getUid(), user.getPhone());
                    users = new ArrayList<>();
                    users.add(0, editPull);
                }

            } else if (userType == 2) {
                if (users != null && users.size() > 0) {
                    // With a torUser set, the entry matching its uid is rebuilt from torUser and
                    // moved to the front; with none, a new entry with a fixed password is
                    // prepended.
                    if (torUser != null) {
                        for (int i = 0; i < users.size(); i++) {

                            if (users.get(i).getUid().equals(torUser.getUid())) {
                                find = true;
                                EditPull editPull = new EditPull(torUser.getId(), torUser.getPassword(), 2, torUser.getUid(), torUser.getPhone());
                                users.remove(i);
                                users.add(0, editPull);
                            }
                        }
                        if (!find) {
                            EditPull editPull = new EditPull(user.getId(), torUser.getPassword(), 2, user.getUid(), user.getPhone());
                            users.add(0, editPull);
                        }
                    } else {
                        EditPull editPull = new EditPull(user.getId(), "123456", 2, user.getUid(), user.getPhone());
                        users.add(0, editPull);
                    }
                } else {
                    EditPull editPull = new EditPull(user.getId(), "123456", 2, user.getUid(), user.getPhone());
                    users = new ArrayList<>();
                    users.add(0, editPull);
                }
            }

            // The whole reordered list is written back as JSON, replacing the previous value.
            String jsonString = new Gson().toJson(users);
            MvUtil.putString(mActivity, "loginuser", jsonString);
        } else {
            // Type 3 keeps a phone list instead: entries match on phone text, and a new entry
            // stores the user's nickname as its phone.
            String savephones = MvUtil.getString(mActivity, "savephones");
            List<EditPhone> users = GsonUtil.getInstance().parseString2List(savephones, EditPhone.class);

            if (users != null && users.size() > 0) {

                for (int i = 0; i < users.size(); i++) {
                    if (TextUtils.equals(users.get(i).getPhone(), user.getPhone())) {
                        find = true;
                        EditPhone editPhone = users.get(i);
                        users.remove(i);
                        users.add(0, editPhone);
                    }

                }
                if (!find) {
                    EditPhone editPhone = new EditPhone();
                    editPhone.setPhone(user.getNickname());
                    users.add(0, editPhone);
                }
            } else {
                EditPhone editPhone = new EditPhone();
                // An empty nickname leaves the new entry's phone unset.
                if (!TextUtils.isEmpty(user.getNickname())) {

                    editPhone.setPhone(user.getNickname());
                }
                users = new ArrayList<>();
                users.add(0, editPhone);
            }
            String jsonString = new Gson().toJson(users);
            MvUtil.putString(mActivity, "savephones", jsonString);
        }

        LogUtil.e("user", user.getUid());

        upLoadLogin(mActivity, user.getUid());
        saveSaleChind(user.getLoginurl());
        // Nicknames accepted by StringUtil.isPhone are masked the same way as in the adapter, so
        // 13812345678 becomes 138****5678, and currentlogin is then rewritten with the masked
        // name.
        if (StringUtil.isPhone(user.getNickname())) {
            String replacePhone = user.getNickname().substring(0, 3) + "****" + user.getNickname().substring(7);
            user.setNickname(replacePhone);
        }
        MvUtil.putString(mActivity, "currentlogin", GsonUtil.getInstance().toJson(user));
        // UNCERT opens CertificationAlert, whose listener completes the login later; TEEN reports
        // an error; any other state reports success and starts the countdown service.
        StateCertification gameSdkCertification = GankSdk.getInstance().getGameSdkCertification(mActivity, user);
        if (gameSdkCertification == StateCertification.UNCERT) {
            new CertificationAlert(mActivity, user, true, sdkCertificationListener).show();

            GankPointService.startUpLoad(mActivity, PointType.TYPE_REALNAME_LOGIN_ONECLICK.value);
        } else if (gameSdkCertification == StateCertification.TEEN) {
            mSdkLoginListener.onError("未成年玩家禁止登录游戏！");
        } else {
            mSdkLoginListener.onLoginSuccess(user);
            CountDownEvent1Service.startCountDown(mActivity);
        }
        // CREATE_TIME is the current local time for type 2 and the server's createtime for every
        // other type.
        if (userType == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            GameConfig.CREATE_TIME = sdf.format(new Date());
        } else {
                  GameConfig.CREATE_TIME = user.getCreatetime();
        }
        // An empty userage is stored as 0; any other value must be numeric or parseInt throws.
        int userage = user.getUserage().equals("") ? 0 : Integer.parseInt(user.getUserage());

        MvUtil.putInt(mActivity, "age", userage);

    }

    /**
     * Completes a login that was deferred to CertificationAlert by reloading the user from
     * currentlogin; an age of 17 ends in an error and 18 in success, while the failure and late
     * callbacks do nothing.
     */
    private SdkCertificationListener sdkCertificationListener = new SdkCertificationListener() {
        @Override
        public void certificationSucess(int age, String msg) {
            String userJson = MvUtil.getString(mActivity, "currentlogin", "");
            User user = GsonUtil.getInstance().parserGsonToObject(userJson, User.class);
            if (age < 18) {
                mSdkLoginListener.onError("未成年玩家禁止登录游戏");
            } else {
                mSdkLoginListener.onLoginSuccess(user);
                CountDownEvent1Service.startCountDown(mActivity);

            }

        }

        @Override
        public void certificationFail(String msg) {

        }

        @Override
        public void certificationLate() {

        }
    };
}
