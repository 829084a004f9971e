/*
 * Drives the SDK login screen. Each public method checks the user's input and reports bad input
 * straight to the attached LoginView; otherwise it posts a parameter set through OkHttpManager and
 * turns the asynchronous success or failure callback into a LoginView call. Account, guest, phone
 * and uid logins share one login endpoint and differ only by their type parameter, while
 * registration, phone binding, password recovery and identity checks use their own endpoints.
 * attachView must be called before any of these, because most callbacks use mLoginView without a
 * null check. The class also builds the history drop-down popups and passes QQ and WeChat results
 * from SocialSSOProxy on to the same view.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.PointType;
import com.renribex.sdkcommunication.entity.User;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.model.CheckInfo;
import gank.com.andriodgamesdk.mvp.model.EditPhone;
import gank.com.andriodgamesdk.mvp.model.EditPull;
import gank.com.andriodgamesdk.mvp.model.PlayerInfo;
import gank.com.andriodgamesdk.mvp.model.Result;
import gank.com.andriodgamesdk.mvp.prenster.LoginNewPrenster;
import gank.com.andriodgamesdk.mvp.view.LoginView;
import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.exception.OkHttpException;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.service.GankPointService;
import gank.com.andriodgamesdk.third.SocialInfo;
import gank.com.andriodgamesdk.third.SocialInfoKeeper;
import gank.com.andriodgamesdk.third.SocialLoginListener;
import gank.com.andriodgamesdk.third.SocialSSOProxy;
import gank.com.andriodgamesdk.ui.adapter.EditPhoneAdapter;
import gank.com.andriodgamesdk.ui.adapter.EditPullAdapter;
import gank.com.andriodgamesdk.ui.widget.DeleteAlert;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.utils.IpUtil;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.RomUtil;
import gank.com.andriodgamesdk.utils.SignUtil;
import gank.com.andriodgamesdk.utils.StringUtil;
import gank.com.andriodgamesdk.utils.TimeUtil;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the presenter the view calls into and as the SocialLoginListener that
 * SocialSSOProxy calls back, so server logins and third-party logins end in the same LoginView
 * methods.
 */
public class LoginNewPrensterImpl implements LoginNewPrenster, SocialLoginListener {

    /**
     * Used for IP lookup, string resources, toasts, point uploads and creating the WeChat API, so
     * it must stay valid while requests are in flight.
     */
    private Context context;

    /**
     * Set by attachView and read by every callback. Most paths dereference it directly, so it must
     * be set before any request is started.
     */
    private LoginView mLoginView;
    /**
     * onLoginActivityResult forwards QQ results to the proxy only while this is non-null.
     */
    private Tencent mTencent;
    private IWXAPI iwxapi;


    /**
     * Social app configuration. oauthWEchat reads the WeChat app id from it and persists it before
     * starting a WeChat login.
     */
    private SocialInfo info;

    /**
     * Builds the SocialSSOProxy with a WeChat API registered for info's app id and with this
     * instance as its listener. Only this constructor creates the proxy, so oauthWEchat and QQ
     * result forwarding need an instance built this way.
     */
    public LoginNewPrensterImpl(SocialInfo info, Context context) {
        this.info = info;
        this.context = context;
        socialSSOProxy = new SocialSSOProxy(context, null, getIwxapi(info), this);
    }

    /**
     * Sets only the context and leaves socialSSOProxy null, so this form fits the server login,
     * registration and popup methods, not the social login ones.
     */
    public LoginNewPrensterImpl(Context context) {
        this.info = info;
        this.context = context;
    }

    /**
     * Creates a WeChat API for the configured app id and registers that same id with it. The true
     * argument asks the WeChat SDK to check the app signature. A null info throws here, before the
     * proxy is built.
     */
    public IWXAPI getIwxapi(SocialInfo info) {
        IWXAPI iwxapi =  WXAPIFactory.createWXAPI(context, info.getWechatAppId(), true);
        iwxapi.registerApp(info.getWechatAppId());
        return iwxapi;
    }

    @Override
    public void attachView(LoginView mLoginView) {
        this.mLoginView = mLoginView;
    }

    /**
     * Created only by the two-argument constructor. It starts WeChat login and handles QQ activity
     * results, then reports back through this instance's SocialLoginListener methods.
     */
    private SocialSSOProxy socialSSOProxy;

    /**
     * Does nothing when no WeChat app id is configured. Otherwise it writes info through
     * SocialInfoKeeper first, then asks the proxy to start the WeChat login; the proxy's listener
     * is this instance.
     */
    public void oauthWEchat(Context context) {
        if (!TextUtils.isEmpty(info.getWechatAppId())) {
            SocialInfoKeeper.writeSocialInfo(context, info);
            socialSSOProxy.loginWeChat(context, info);
        }
    }

    @Override
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        if(mTencent != null) {
            socialSSOProxy.loginQQCallback(requestCode,resultCode,data);
        }
    }


    public void setQQCallBack(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void loginServer(boolean isRegister, final String username, final String password) {
        // The empty check runs before the register branch is chosen, so even a register-mode call
        // needs a non-empty username and password.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            mLoginView.loginFail("用户名或密码为空");
            return;
        }
        RequestParams params = new RequestParams();
        if (isRegister) {
            params.put("type", "register");
        } else {
            params.put("type", "id");
        }
        // App, channel and sub-channel ids come from GameConfig statics and are sent with every
        // login and registration request in this class.
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(context));
        // The seconds timestamp is computed once and stored in the shared timeStamp field, so the
        // time parameter and the sign below use exactly the same value. Each request method
        // overwrites this field.
        timeStamp = String.valueOf(TimeUtil.getSecondTimestampTwo(new Date()));
        params.put("time", timeStamp);

        if (isRegister) {
            // The sign is SignUtil.md5Sdk over identity, app id, channel and timestamp. The
            // identity is GameConfig.UID when registering and the typed username otherwise, so
            // GameConfig.UID must already be set for register mode.
            params.put("sign", SignUtil.md5Sdk(GameConfig.UID, GameConfig.APPID, GameConfig.CHANNEL_ID, timeStamp));
        } else {
            params.put("sign", SignUtil.md5Sdk(username, GameConfig.APPID, GameConfig.CHANNEL_ID, timeStamp));
        }

        // Register mode sends uid and no username or password, while login mode sends credentials
        // and no uid. The two branches below are exclusive.
        if (isRegister) {
            params.put("uid", GameConfig.UID);
        }

        if (!isRegister) {
            params.put("username", username);
            params.put("password", password);
        }
        // The post is asynchronous and this method returns at once. DisposeDataHandle is given
        // User.class, so onSuccess receives a parsed User object.
        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/login_v2.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The typed username is copied into both openname and username, and the password
                // is copied as well, so the view receives a User that carries the credentials the
                // player entered.
                User user = (User) responseObj;
                user.setOpenname(username);
                user.setUsername(username);
                user.setPassword(password);
                if (mLoginView != null) {
                    // Login type 1 marks this account flow. Guest login reports 2, and phone-based
                    // flows report 3.
                    mLoginView.loginSuccess("登录成功", user, 1);
                }
                // The account-login-success point is uploaded after the view has been told, and
                // even when no view is attached.
                GankPointService.startUpLoad(context, PointType.TYPE_LOGIN_ACCOUNT_SUCCESS.value);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Every failure handler in this class follows the same rule: a non-empty server
                // message is shown as it is, and a null error or empty message falls back to the
                // generic retry text.
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.loginFail(error.getMsg());
                } else {
                    mLoginView.loginFail("未知错误,请重新进入游戏");
                }
            }
        }, User.class));
    }


    private String timeStamp;

    @Override
    public void loginPhone(String phone, String phoneCode) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode)) {
            mLoginView.loginFail("手机号或验证码为空");
            return;
        }

        if (!StringUtil.isPhone(phone)) {
            mLoginView.loginFail("手机号不合法");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", "phone");
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(context));
        timeStamp = String.valueOf(TimeUtil.getSecondTimestampTwo(new Date()));
        params.put("time", timeStamp);
        params.put("sign", SignUtil.md5Sdk(phone, GameConfig.APPID, GameConfig.CHANNEL_ID, timeStamp));
        params.put("phone", phone);
        params.put("code", phoneCode);

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/login_v2.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                // Reports login type 3 without a null check on the view, unlike account and guest
                // login.
                mLoginView.loginSuccess("登录成功", user, 3);
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.loginFail(error.getMsg());
                } else {
                    mLoginView.loginFail("未知错误,请重新进入游戏");
                }
            }
        }, User.class));

    }

    /**
     * 手机新用户登陆
     *
     * @param uid
     */
    @Override
    public void loginPhoneFrist(String uid) {
        RequestParams params = new RequestParams();
        params.put("type", "register");
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(context));
        timeStamp = String.valueOf(TimeUtil.getSecondTimestampTwo(new Date()));
        params.put("time", timeStamp);
        params.put("sign", SignUtil.md5Sdk(uid, GameConfig.APPID, GameConfig.CHANNEL_ID, timeStamp));
        params.put("uid", uid);

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/login_v2.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                // A null isverify from the server becomes "0" before the view sees it, so the view
                // can rely on a non-null value.
                if (user.getIsverify() == null) {
                    user.setIsverify("0");
                }
                LogUtil.e("res", user.getUid());
                mLoginView.loginSuccess("登录成功", user, 3);
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.loginFail(error.getMsg());
                } else {
                    mLoginView.loginFail("未知错误,请重新进入游戏");
                }
            }
        }, User.class));
    }

    /**
     * 游客登陆
     *
     */
    @Override
    public void touristLogin() {
        // Guest login sends the device model and system version instead of credentials or a sign.
        // Success is reported as login type 2 and is guarded against a detached view.
        RequestParams params = new RequestParams();
        params.put("type", "guest");
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(context));
        timeStamp = String.valueOf(TimeUtil.getSecondTimestampTwo(new Date()));
        params.put("time", timeStamp);
        params.put("phoneType", RomUtil.getPhoneType());
        params.put("system", RomUtil.getSystemVersion());

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/login_v2.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                if (user.getIsverify() == null) {
                    user.setIsverify("0");
                }
                if (mLoginView != null) {
                    mLoginView.loginSuccess("登陆成功", user, 2);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.loginFail(error.getMsg());
                } else {
                    mLoginView.loginFail("未知错误,请重新进入游戏");
                }
            }
        }, User.class));
    }

    /**
     * 注册接口1
     *
     * @param username
     * @param password
     * @param confirmPassword
     */
    @Override
    public void regServer(String username, String password, String confirmPassword) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            mLoginView.regFail(2, "用户名或密码或确认密码为空");
            return;
        }

        // All three fields must pass StringUtil.isUserPass before they are compared. A mismatch
        // such as "abc123" and "abc124" is reported only when both pass that check.
        if (!StringUtil.isUserPass(username) || !StringUtil.isUserPass(password) || !StringUtil.isUserPass(confirmPassword)) {
            mLoginView.regFail(2, "用户名或密码或确认密码不合法 用户名密码长度为6位的字母或数字非特殊字符");
            return;
        }

        if (!password.equals(confirmPassword)) {
            mLoginView.regFail(2, "两次输入的密码不一致");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("registerType", "1");
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(context));
        params.put("username", username);
        params.put("password", password);
        params.put("phoneType", RomUtil.getPhoneType());
        params.put("system", RomUtil.getSystemVersion());

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/?type=register", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                // A freshly registered account always starts with isverify "0", whatever the
                // server sent.
                user.setIsverify("0");
                mLoginView.regSucess(2, "注册成功", user);
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.regFail(2, error.getMsg());
                } else {
                    mLoginView.regFail(2, "未知错误,请重新进入游戏");
                }
            }
        }, User.class));
    }

    /**
     * 注册接口2
     *
     */
    @Override
    public void regServer() {
        RequestParams params = new RequestParams();
        params.put("registerType", "3");
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(context));
        params.put("phoneType", RomUtil.getPhoneType());
        params.put("system", RomUtil.getSystemVersion());

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/?type=register", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                user.setIsverify("0");
                // The server-assigned uid is stored globally. A later register-mode loginServer
                // signs and sends this value, and the three-argument findPassword and
                // checkPhoneCode send it as uid.
                GameConfig.UID = user.getUid();
                mLoginView.regSucess(3, "注册成功", user);
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.loginFail(error.getMsg());
                } else {
                    mLoginView.loginFail("未知错误,请重新进入游戏");
                }
            }
        }, User.class));
    }

    /**
     * 手机注册
     *
     * @param phone
     * @param code
     */
    @Override
    public void phoneReg(String phone, String code) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mLoginView.regFail(1, context.getString(R.string.login_edit_phone));
            return;
        }

        if (!StringUtil.isPhone(phone)) {
            mLoginView.regFail(1, context.getString(R.string.isnot_phone));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(context));
        params.put("phone", phone);
        params.put("code", code);
        params.put("phoneType", RomUtil.getPhoneType());
        params.put("system", RomUtil.getSystemVersion());

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/RegistrationAndLogin.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;

                // The server's isnewuser flag chooses the outcome. A value of 1 sets isverify to
                // "0" and reports regSucess with code 1; any other value is treated as an existing
                // account and reported as login type 3.
                if (user.getIsnewuser() == 1) {
                    user.setIsverify("0");
                    mLoginView.regSucess(1, "注册成功", user);
                } else {
                    mLoginView.loginSuccess("登录成功", user, 3);
                }
                // The send-code-success point is uploaded on both branches, after the view has
                // been told.
                GankPointService.startUpLoad(context, PointType.TYPE_LOGIN_SENDCODE_SUCCESS.value);
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    if (!TextUtils.isEmpty(error.getMsg())) {
                        mLoginView.regFail(1, error.getMsg());
                    }
                } else {
                    mLoginView.regFail(1, "未知错误,请重新进入游戏");
                }
            }
        }, User.class));
    }

    /**
     * 获取验证码
     *
     * @param type
     * @param phone
     */
    @Override
    public void getPhoneCode(final int type, String phone) {
        if (TextUtils.isEmpty(phone)) {
            mLoginView.sendCodeFail(type, context.getString(R.string.login_edit_phone));
            return;
        }
        if (!StringUtil.isPhone(phone)) {
            mLoginView.sendCodeFail(type, context.getString(R.string.isnot_phone));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("phone", phone);

        OkHttpManager.getInstance().get(CommonRequest.createGetRequest("https://sdk.gamehost.example/androidSdk/login/sendCode.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // No result class is given to this DisposeDataHandle, so the response arrives as a
                // JSONObject. Its msg is both shown as a short toast and passed to the view; a
                // missing msg yields an empty string.
                JSONObject object = (JSONObject) responseObj;
                String msg = object.optString("msg");
                ToastUtil.showToastShort(context, msg);
                mLoginView.sendCodeSucess(type, msg);
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.sendCodeFail(type, error.getMsg());
                } else {
                    mLoginView.sendCodeFail(type, "未知错误,请重新进入游戏");
                }
            }
        }));
    }

    @Override
    public void gameLogin(final PlayerInfo player) {

    }

    /**
     * 游戏平台绑定手机号
     *
     * @param uid
     * @param phone
     * @param code
     */
    @Override
    public void bindPhone(String uid, final String phone, String code) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mLoginView.loginFail("用户名或密码或验证码为空");
            return;
        }

        if (!StringUtil.isPhone(phone)) {
            mLoginView.loginFail("用户名或手机不合法 用户名长度为6位的字母或数字非特殊字符");
            return;
        }

        if (TextUtils.isEmpty(MvUtil.getString(context, "uid", ""))) {
            mLoginView.loginFail("没有登陆过游戏 无法绑定");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("type", "binding");
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("code", code);

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/update20220110.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The body is parsed with Gson into Result. Success needs code equal to the string
                // "0" and non-null data; anything else goes to bindFail with the server's message.
                Result result = new Gson().fromJson(responseObj.toString(), Result.class);
                if (result.getCode().equals("0") && result.getData() != null) {
                    mLoginView.bindSucess(result.getMsg());
                } else {
                    mLoginView.bindFail(result.getMsg());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    mLoginView.bindFail(error.getMsg());
                } else {
                    mLoginView.bindFail("未知错误,请重新进入游戏");
                }

            }
        }));

    }

    /**
     * 找回密码
     *
     * @param username
     * @param newPassword
     * @param code
     * @param uid
     */
    @Override
    public void findPassword(String username, String newPassword, String code, String uid) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(code)) {
            mLoginView.loginFail("用户名或密码或验证码为空");
            return;
        }

        if (!StringUtil.isUserPass(newPassword) || !StringUtil.isPhone(username)) {
            mLoginView.loginFail("新密码或手机号不合法 新密码长度为6位的字母或数字非特殊字符");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("type", "find");
        params.put("uid", uid);
        params.put("phone", username);
        params.put("code", code);
        params.put("password", newPassword);

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/update20220110.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String msg = object.optString("msg");
                    // optInt returns 0 when code is missing, so a body without a code field is
                    // reported as success.
                    int code = object.optInt("code");
                    if (code == 0) {
                        mLoginView.findSucess(msg);
                    } else {
                        mLoginView.findFail(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                // The server message takes priority, so the text asking the player to bind a phone
                // first is shown only when error code 5 arrives with an empty message.
                if (error != null && !TextUtils.isEmpty(error.getMsg()))
                    mLoginView.findFail(error.getMsg());
                else if (error != null && error.getCode() == 5) {
                    mLoginView.findFail("账号需要绑定手机号后才可修改密码哦");
                } else {
                    mLoginView.findFail("未知错误,请重新进入游戏");
                }
            }
        }));
    }

    /**
     * Same reset without the local format checks, taking uid from GameConfig.UID. A failure that
     * carries a message also passes the error code through the two-argument findFail overload.
     */
    public void findPassword(String username, String newPassword, String code) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(code)) {
            mLoginView.findFail("用户名或密码或验证码为空");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("type", "find");
        params.put("uid", GameConfig.UID);
        params.put("phone", username);
        params.put("code", code);
        params.put("password", newPassword);

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/update20220110.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String msg = object.optString("msg");
                    int code = object.optInt("code");
                    if (code == 0) {
                        mLoginView.findSucess(msg);
                    } else {
                        mLoginView.findFail(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg()))
                    mLoginView.findFail(error.getCode(), error.getMsg());
                else if (error != null && error.getCode() == 5) {
                    mLoginView.findFail("账号需要绑定手机号后才可修改密码哦");
                } else {
                    mLoginView.findFail("未知错误,请重新进入游戏");
                }
            }
        }));
    }

    /**
     * Checks a recovery code by posting the find request with an empty password and uid from
     * GameConfig.UID. Results go to checkforgetCodeSuccess or checkforgetCodeFail, using the same
     * failure priority as findPassword.
     */
    public void checkPhoneCode(final String phone, String code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            mLoginView.checkforgetCodeFail("手机或验证码为空");
            return;
        }
        if (!StringUtil.isPhone(phone)) {
            mLoginView.checkforgetCodeFail("手机号码不合法请重新输入");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", "find");
        params.put("uid", GameConfig.UID);
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", "");

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/update20220110.php", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String msg = object.optString("msg");
                    int code = object.optInt("code");
                    if (code == 0) {
                        mLoginView.checkforgetCodeSuccess(msg);
                    } else {
                        mLoginView.checkforgetCodeFail(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg()))
                    mLoginView.checkforgetCodeFail(error.getMsg());
                else if (error != null && error.getCode() == 5) {
                    mLoginView.checkforgetCodeFail("账号需要绑定手机号后才可修改密码哦");
                } else {
                    mLoginView.checkforgetCodeFail("未知错误,请重新进入游戏");
                }
            }
        }));


    }


    /**
     * Holds the latest non-find check result between the network callback and the handler. It is
     * overwritten by each such result and stays set afterwards.
     */
    CheckInfo checkInfo;

    /**
     * 验证用户接口
     *
     * @param type     验证类型
     * @param username 用户名或手机号
     */
    @Override
    public void checkRegUser(final int type, final String username) {

        if (type == LoginAlert.CHECK_USERNAME_REG) {
            if (TextUtils.isEmpty(username)) {
                mLoginView.checkRegFail(type, "用户名为空");
                return;
            }
        } else {
            if (TextUtils.isEmpty(username)) {
                mLoginView.checkRegFail(type, "手机号为空");
                return;
            }
        }

        RequestParams params = new RequestParams();
        if (type == LoginAlert.CHECK_USERNAME_REG) {
            params.put("checkIdType", "1");
            params.put("username", username);

        } else {
            params.put("checkIdType", "2");
            params.put("phone", username);
        }

        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/?type=checkId", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String msg = object.optString("msg");
                    int code = object.optInt("code");
                    if (code == 0) {
                        // For CHECK_FIND a code of 0 is not enough: data, which arrives as a JSON
                        // string and is parsed again, must hold a non-null uid. That uid is stored
                        // in GameConfig.FIND_UID before success is reported.
                        if (type == LoginAlert.CHECK_FIND) {
                            String data = object.optString("data");
                            JSONObject dataObject = new JSONObject(data);
                            if (dataObject.isNull("uid")) {
                                mLoginView.checkRegFail(type, "用户不存在");
                                return;
                            } else {
                                GameConfig.FIND_UID = dataObject.optString("uid");
                                mLoginView.checkRegSucess(type, msg);
                            }
                        } else {
                            checkInfo = new CheckInfo(type, msg);
                            // Other check types report through the handler rather than directly,
                            // so checkRegSucess runs on the looper the handler was built with.
                            handler.sendEmptyMessage(CHECK_REG_USER_SUCCESS);
                        }
                    } else {
                        mLoginView.checkRegFail(type, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                    // For CHECK_FIND, error code 1 with a message counts as success, because
                    // recovery only needs the account to exist. Every other error is passed to
                    // checkRegFail.
                    if (type == LoginAlert.CHECK_FIND && error.getCode() == 1) {
                        mLoginView.checkRegSucess(type, "存在该账号 可以进行密码找回");
                    } else
                        mLoginView.checkRegFail(type, error.getMsg());
                } else {
                    mLoginView.checkRegFail(type, "未知错误,请重新进入游戏");
                }

            }
        }));

    }

    @Override
    public void checkLoginPhone(final String phone, final String code) {
        if (TextUtils.isEmpty(phone)) {
            mLoginView.loginFail("手机号为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mLoginView.loginFail("验证码为空");
            return;
        }
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code)) return;
        RequestParams params = new RequestParams();
        params.put("checkIdType", "2");
        params.put("phone", phone);
        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk.gamehost.example/androidSdk/login/?type=checkId", params), new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    object.optString("msg");
                    if (object.optInt("code") == 0) {
                        //表示用户不存在
                        phoneReg(phone, code);
                    } else {
                        //存在，直接登入
                        loginPhone(phone, code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                OkHttpException error = (OkHttpException) reasonObj;
                // Error code 1 with a message means the phone is already registered, so the flow
                // continues with loginPhone. Any other failure produces no view callback.
                if (error != null && !TextUtils.isEmpty(error.getMsg()) && error.getCode() == 1) {
                    //1，存在，直接登入
                    loginPhone(phone, code);
                }

            }
        }));

    }


    /**
     * Message id the handler checks. It is only sent from the non-find success path of
     * checkRegUser.
     */
    private int CHECK_REG_USER_SUCCESS = 2;

    /**
     * Bound to Looper.myLooper() at construction, so the presenter must be built on a thread that
     * has a Looper, or creating the Handler fails. Messages are then handled on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHECK_REG_USER_SUCCESS) {
                // The message carries no payload, so the result is read from checkInfo, the value
                // set just before sendEmptyMessage.
                if (checkInfo != null) {
                    mLoginView.checkRegSucess(checkInfo.getType(), checkInfo.getMessage());
                }

            }
        }
    };

    /*===================下拉编辑===================*/

    public static int VIEWPHONE = 3;
    public static int VIEWACC = 4;
    /**
     * Popup from the latest pullDown call, returned by getListPop. pullDownPhones keeps its popup
     * in a local variable instead.
     */
    ListPopupWindow mListPop;
    EditPhoneAdapter editPhoneAdapter;
    EditPullAdapter editPullAdapter;

    @Override
    public void pullDownPhones(List<EditPhone> list, View view, Context context) {
        ListPopupWindow mListPop = new ListPopupWindow(context);

        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_login_pulldown_content);
        mListPop.setBackgroundDrawable(drawable);

        // 通过反射让弹窗忽略外部触摸
        try {
            // setForceIgnoreOutsideTouch is looked up by name and invoked through reflection. Any
            // failure is only printed, and the popup is still shown without that setting.
            Method setForceIgnoreOutsideTouch = mListPop.getClass().getDeclaredMethod("setForceIgnoreOutsideTouch", new Class[]{boolean.class});
            setForceIgnoreOutsideTouch.setAccessible(true);
            setForceIgnoreOutsideTouch.invoke(mListPop, new Object[]{true});
        } catch (Exception e) {
            e.printStackTrace();
        }

        editPhoneAdapter = new EditPhoneAdapter(context, R.layout.item_history, list);

        editPhoneAdapter.setOnItemClickListener(new EditPhoneAdapter.onEditPhoneListener() {
            @Override
            public void onItemClick(EditPhone obj, int position) {
                mLoginView.pullShowPhone(obj, position);
                // Dismissing after the view has received the item also fires the dismiss listener,
                // so dismissList follows pullShowPhone.
                mListPop.dismiss();
            }

            @Override
            public void deleteItem(int position) {
                // The list closes first, which triggers dismissList. A DeleteAlert for the same
                // position then opens and is made non-cancelable, so it closes only through its
                // own buttons.
                mListPop.dismiss();
                DeleteAlert deleteAlert = new DeleteAlert(context);
                deleteAlert.setPosition(position);
                deleteAlert.setDeleteType(3);
                deleteAlert.setOnRefreshListener(new DeleteAlert.onRefreshListener() {
                    @Override
                    public void refresh() {
                        mLoginView.refreshPhone();

                    }
                });
                deleteAlert.show();
                deleteAlert.setCancelable(false);
            }
        });
        mListPop.setAdapter(editPhoneAdapter);
        // 下拉菜单，宽度
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 下拉菜单的高度
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置锚点视图
        mListPop.setAnchorView(view);
        // 设置为模态
        mListPop.setModal(true);
        // 关闭监听
        mListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close: after a pick, before a delete dialog, or when the popup
                // closes any other way.
                mLoginView.dismissList();
            }
        });

        mListPop.show();

    }

    @Override
    public void pullDown(final List<EditPull> list, View view, Context context) {
        mListPop = new ListPopupWindow(context);

        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_login_pulldown_content);
        mListPop.setBackgroundDrawable(drawable);

        // 通过反射让弹窗忽略外部触摸
        try {
            Method setForceIgnoreOutsideTouch = mListPop.getClass().getDeclaredMethod("setForceIgnoreOutsideTouch", new Class[]{boolean.class});
            setForceIgnoreOutsideTouch.setAccessible(true);
            setForceIgnoreOutsideTouch.invoke(mListPop, new Object[]{true});
        } catch (Exception e) {
            e.printStackTrace();
        }

        editPullAdapter = new EditPullAdapter(context, R.layout.item_history, list);
        editPullAdapter.setOnItemClickListener(new EditPullAdapter.onEditPullListener() {
            @Override
            public void onItemClick(EditPull obj, int position) {
                mLoginView.pullShow(obj, position);
                mListPop.dismiss();
            }

            @Override
            public void deleteItem(int position) {
                mListPop.dismiss();
                DeleteAlert deleteAlert = new DeleteAlert(context);
                deleteAlert.setPosition(position);
                // position must be a valid index into the same list the adapter was built from;
                // the entry's type decides what DeleteAlert removes.
                deleteAlert.setDeleteType(list.get(position).getType());
                deleteAlert.setOnRefreshListener(new DeleteAlert.onRefreshListener() {
                    @Override
                    public void refresh() {
                        mLoginView.refreshAccont();

                    }
                });
                deleteAlert.show();
                deleteAlert.setCancelable(false);

            }
        });
        mListPop.setAdapter(editPullAdapter);
        // 下拉菜单，宽度
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 下拉菜单的高度
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置锚点视图
        mListPop.setAnchorView(view);
        // 设置为模态
        mListPop.setModal(true);
        // 关闭监听
        mListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLoginView.dismissList();
            }
        });

        mListPop.show();

    }

    public ListPopupWindow getListPop() {
        return mListPop;
    }

    /**
     * Null until pullDown has run at least once, then holds the adapter from the latest call.
     */
    public EditPullAdapter getEditPullAdapter() {
        return editPullAdapter;
    }

    @Override
    public void loginQQSucess(PlayerInfo info) {
        mLoginView.loginSuccess(info);
    }

    @Override
    public void loginQQError() {
        mLoginView.loginFail();
    }

    @Override
    public void loginWechatSucess(PlayerInfo info) {
        mLoginView.loginSuccess(info);
    }

    @Override
    public void loginWechatError(Context context, int requestCode, String payload) {
        mLoginView.loginFail();
    }

    @Override
    public void loginWechatCancel(Context context, int requestCode, String payload) {
    }

    @Override
    public void detachView() {

    }

    @Override
    public void loginPlayer(Activity context, int requestCode, SocialInfo info) {

    }

    @Override
    public void loginPlayer(String openname, String password, Context context) {


    }


}
