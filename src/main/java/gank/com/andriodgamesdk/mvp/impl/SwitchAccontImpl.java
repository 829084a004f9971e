/*
 * Logs a known uid back in automatically through a signed POST. On success it records the session
 * for the rest of the SDK and then tells the attached SwitchView. The request carries app id,
 * channel, sub-channel, IP and a timestamp in seconds; the sign comes from SignUtil.md5Sdk over
 * uid, app id, channel id and that same timestamp. A successful answer updates the global
 * customer-service URL, stores the user under currentlogin, uploads an auto-login point and only
 * then calls the view. A failure only reaches the view.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.PointType;
import com.renribex.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.mvp.prenster.SwitchAccountPrenster;
import gank.com.andriodgamesdk.mvp.view.SwitchView;
import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.exception.OkHttpException;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.service.GankPointService;
import gank.com.andriodgamesdk.utils.GankAppUtils;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.IpUtil;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.SignUtil;
import gank.com.andriodgamesdk.utils.TimeUtil;

import java.util.Date;

public class SwitchAccontImpl implements SwitchAccountPrenster {

    private SwitchView mSwitchView;
    private Context mContext;
    /**
     * Timestamp of the latest autoLogin call, kept so that the time field and the sign use one
     * value.
     */
    private String timeStamp;

    public SwitchAccontImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void autoLogin(String uid) {
        RequestParams params = new RequestParams();
        params.put("type", "register");
        params.put("appid", GameConfig.APPID);
        params.put("channel", GameConfig.CHANNEL_ID);
        params.put("subchid", GameConfig.SUB_CHANNEL);
        params.put("ip", IpUtil.getIP(mContext));
        // The same string goes into time and into the sign, so the server receives exactly the
        // value the sign was built from; reading the clock twice could give two different seconds.
        timeStamp = String.valueOf(TimeUtil.getSecondTimestampTwo(new Date()));
        params.put("time", timeStamp);
        params.put("sign", SignUtil.md5Sdk(uid, GameConfig.APPID, GameConfig.CHANNEL_ID, timeStamp));
        params.put("uid", uid);
        OkHttpManager.getInstance().post(CommonRequest
                        .createPostRequest("https://sdk-api.example/androidSdk/login/login_v2.php", params),
                new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // Because User.class is given to the handle below, onSuccess casts its
                        // argument straight to User.
                        User user = (User) object;
                        LogUtil.e("res", user.getUid());

                        // Only the uid and the app name are encoded with Uri.encode; the other
                        // values are inserted raw, and sid, roleid, role, level and vip are left
                        // empty.
                        GameConfig.CONTACT_URL = "https://sdk-api.example/androidSdk/CustomerService?appid=" + GameConfig.APPID +
                                "&chid="+GameConfig.CHANNEL_ID+"&gameid="+GameConfig.APPID+"&uid="+Uri.encode(user.getUid())+"&sid=&roleid=&role=&gname="+
                                Uri.encode(GankAppUtils.getApplicationName(mContext))+"&level=&vip=";
                        // The user is saved as Gson JSON under the key currentlogin in MvUtil
                        // before the view is told.
                        MvUtil.putString(mContext,"currentlogin", GsonUtil.getInstance().toJson(user));
                        //自动登录成功
                        GankPointService.startUpLoad(mContext, PointType.TYPE_LOGIN_AUTO_SUCCESS.value);
                        // A screen closed meanwhile gets no answer.
                        if (mSwitchView != null) {
                            mSwitchView.autoLoginSuccess("登录成功", user);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                            OkHttpException exception = (OkHttpException) reasonObj;
                        // The view check comes first, so after detachView a failure is dropped
                        // silently.
                        if (mSwitchView == null) {
                            return;
                        } else if (null == exception || TextUtils.isEmpty(exception.getMsg())) {
                            mSwitchView.autoLoginError("未知错误,请重新进入游戏");
                        } else {
                            mSwitchView.autoLoginError(exception.getMsg());
                        }
                    }

                }, User.class));
    }

    @Override
    public void attachView(SwitchView view) {
        this.mSwitchView = view;
    }

    @Override
    public void detachView() {
        this.mSwitchView = null;
    }


}
