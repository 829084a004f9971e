/*
 * Shows the account last saved under "currentlogin" with a 2.5-second countdown on the switch
 * button. When the countdown ends, a bound account, or any account once "firstShow" is set, is
 * logged in automatically through the presenter. Otherwise the dialog swaps once to a bind prompt.
 * The switch button reopens login through AliAuthAlert. The continue button auto-logs in. The bind
 * button opens PhoneBindAlert, whose success also leads to auto-login. autoLoginSuccess stores
 * login data, and the certification state then decides whether to show certification, reject a
 * minor or finish login. The dialog is dismissed in every case.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.PointUpLoad;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkCertificationListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.mvp.impl.SwitchAccontImpl;
import gank.com.andriodgamesdk.mvp.view.SwitchView;
import gank.com.andriodgamesdk.service.CountDownEvent1Service;
import gank.com.andriodgamesdk.service.RecordPointService;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.LogUtil;
import gank.com.andriodgamesdk.utils.StringUtil;

import java.util.Date;

public class SwitchAccontAlert extends BaseAlert implements SwitchView {
    private ConstraintLayout clSwitchMain;
    private TextView   tvSwitchAccont;                                            //username
    private TextView   tvSwitchState;
    private TextView   tvSwitchGo;                                            //切换
    private ConstraintLayout clSwitchBindMain;
    private TextView   tvSwitchBindAccont;
    private TextView   tvSwitchBindGoOn;
    private TextView   tvSwitchBindGo;                                                //去绑定
    private String     mUsername;
    private String     mPassword;
    private String     saveUsers;
    private String     uid;
    private boolean    isBindPhone = false;
    private String     phone;

    private Context             mContext;
    private SwitchAccontImpl    mSwitchAccontImpl;
    private User                recentUser;
    private SdkLoginListener    mSdkLoginListener;
    private Activity            mActivity;

    private CountDownTimer      countDownTimer;

    /**
     * The two panels the dialog can show; mCrrentState becomes SWITCH_BIND when the countdown
     * swaps to the bind prompt.
     */
    private final int   SWITCH_ACCONT = 1;
    private final int   SWITCH_BIND   = 2;
    private int         mCrrentState  = SWITCH_ACCONT;

    public SwitchAccontAlert(Context context, Activity activity, SdkLoginListener sdkLoginListener) {
        super(context,GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        mContext = context;
        mSdkLoginListener=sdkLoginListener;
        mActivity=activity;
    }

    @Override
    public void showAppInfo() {

    }

    @Override
    protected void initListener() {
        setOnClick(tvSwitchGo);
        setOnClick(tvSwitchBindGoOn);
        setOnClick(tvSwitchBindGo);
    }

    @Override
    protected void initData() { /*根据本地数据判断*/
        saveUsers = MvUtil.getString(mContext, "currentlogin", "");

        recentUser = GsonUtil.getInstance().parserGsonToObject(saveUsers, User.class);

        uid = recentUser.getUid();
        // The uid is published globally as soon as the dialog loads, before any login call is
        // made.
        GameConfig.UID = uid;
        if (recentUser.isIsbind()) {
            // phone is taken from the nickname before the masking below, so the "phone" preference
            // written after login holds the unmasked value.
            phone = recentUser.getNickname();
            isBindPhone = true;
        } else {
            isBindPhone = false;
        }
        String acc = mContext.getResources().getString(R.string.switch_bind_accont);

        // Only nicknames that StringUtil.isPhone accepts are masked, keeping the first three
        // characters and everything from index 7, so other nicknames are shown unchanged.
        if (StringUtil.isPhone(recentUser.getNickname())) {
            String nickname=recentUser.getNickname();
            // mask the middle four digits of the phone number
            nickname=nickname.substring(0,3)+"****"+nickname.substring(7);
            recentUser.setNickname(nickname);
        }

        // The nickname is formatted into the switch_bind_accont string, and the same text goes
        // into both the switch panel and the bind panel.
        acc = String.format(acc, recentUser.getNickname());

        tvSwitchAccont.setText(acc);
        tvSwitchBindAccont.setText(acc);

        mSwitchAccontImpl = new SwitchAccontImpl(mContext);
        mSwitchAccontImpl.attachView(this);

        // With a 2500 ms total and a 1000 ms interval, CountDownTimer ticks immediately with about
        // 2500 ms left, showing "(2)", then with about 1500 ms left, showing "(1)". onFinish runs
        // at 2500 ms.
        countDownTimer = new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSwitchGo.setText("切换账号(" + millisUntilFinished / 1000 +")");
            }

            @Override
            public void onFinish() {
                cancelTimer();
                if (isBindPhone) {//去登录
                    mSwitchAccontImpl.autoLogin(uid);
                } else if (MvUtil.getBoolean(mContext, "firstShow")) {
                    mSwitchAccontImpl.autoLogin(uid);
                } else {
                    MvUtil.putBoolean(mContext, "firstShow", true);
                    clSwitchMain.setVisibility(View.GONE);
                    clSwitchBindMain.setVisibility(View.VISIBLE);
                    mCrrentState = SWITCH_BIND;
                }
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void initViews() {
        clSwitchMain = findView(R.id.cl_switch_smain);
        tvSwitchAccont = findView(R.id.tv_switch_accont);
        tvSwitchState = findView(R.id.tv_switch_state);
        tvSwitchGo = findView(R.id.tv_switch_switch);
        clSwitchBindMain = findView(R.id.cl_switch_sbind);
        tvSwitchBindAccont = findView(R.id.tv_switch_bindaccont);
        tvSwitchBindGoOn = findView(R.id.tv_switch_bind_gono);
        tvSwitchBindGo = findView(R.id.tv_switch_bind);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_accont;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void processClick(View v) {
        // Any click stops the countdown, so the automatic choice in onFinish cannot run after the
        // user has chosen.
        cancelTimer();
        int i = v.getId();
        if (i == R.id.tv_switch_switch) {
            cancelTimer();
            mHandler.sendEmptyMessage(TO_LOGOUT);
        } else if (i == R.id.tv_switch_bind_gono) {
            mSwitchAccontImpl.autoLogin(uid);
        } else if (i == R.id.tv_switch_bind) {
            mHandler.sendEmptyMessage(TO_BIND);
        }

    }

    private static final int TO_LOGIN   = 1;
    private static final int TO_BIND    = 2;
    private static final int TO_PHONELOGIN = 3;
    private static final int TO_LOGOUT = 4;
    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * dialog; clicks post through it rather than acting directly.
     */
    private Handler mHandler   = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_LOGOUT:
                    gotoLogin(0);
                    break;
                case TO_PHONELOGIN:
                    gotoLogin(TO_PHONELOGIN);
                    break;
                case TO_LOGIN:
                    gotoLogin(TO_LOGIN);
                    break;
                case TO_BIND:
                    gotoBind();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void gotoBind() {
        // A successful bind goes on with this account's auto-login, which completes the login
        // (certification and minor checks, login state, countdown) and closes this dialog.
        new PhoneBindAlert(mContext, mActivity, new SdkLoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                mSwitchAccontImpl.autoLogin(uid);
            }

            @Override
            public void onError(String error) {
                mSdkLoginListener.onError(error);
            }
        }).show();
    }

    private void gotoLogin(int where) {
        // Starts the SDK's login flow with the same listener, then closes this dialog; the where
        // argument does not change the outcome.
        new AliAuthAlert(mActivity,mSdkLoginListener).sdkInit();
        LogUtil.e("switchaccont");
        dismiss();
    }



    /**
     * 上传登陆记录
     */
    private void upLoadLogin(Context context, String uid) {
        // Builds a "login" record with the uid and the stored "soleid", and hands it to
        // RecordPointService for upload.
        PointUpLoad pointUpLoad = new PointUpLoad("login");
        pointUpLoad.setUid(uid);
        pointUpLoad.setSole(MvUtil.getString(context, "soleid", ""));
        RecordPointService.startUpLoad(context, pointUpLoad);
    }



    @Override
    public void autoLoginSuccess(String message,User user) {
        GameConfig.UID = user.getUid();
        if(!TextUtils.isEmpty(phone))
        {
            MvUtil.putString(mContext,"phone" , phone );
        }

        // For "a?x=1&subchid=7", SUB_CHANNEL_SALE becomes "7"; if the key repeats, the last one
        // wins. A url without a query, or an empty subchid, sets nothing or "".
        saveSaleChind(user.getLoginurl());
        MvUtil.putString(mContext, "uid", uid);
        // An empty userage is stored as 0, and anything else must parse as an integer.
        MvUtil.putInt(mContext, "age",user.getUserage().equals("")?0:Integer.parseInt(user.getUserage()));
        Date date = new Date();
        // The key includes the uid, so each account keeps its own login time, for example
        // "logintime42" holding epoch milliseconds.
        MvUtil.putString(mContext, "logintime"+uid, date.getTime()+"");
        upLoadLogin(mContext,user.getUid());
        GameConfig.IS_LOGIN_SUCCESS=true;
        GameConfig.CREATE_TIME=user.getCreatetime();
        // The SDK classifies the user. UNCERT shows certification, whose listener below completes
        // login. TEEN reports an error to the game. Any other state completes login and starts the
        // countdown service.
        StateCertification stateCertification=GankSdk.getInstance().getGameSdkCertification(mContext,user);
        if(stateCertification==StateCertification.UNCERT) {
            new CertificationAlert(mContext, user,true,sdkCertificationListener).show();
        } else if(stateCertification==StateCertification.TEEN){
             mSdkLoginListener.onError("未成年玩家禁止登录游戏！");
        } else {
            loginSuccess(user);
            CountDownEvent1Service.startCountDown(mActivity);
        }
        // Dismissing here cancels the countdown and detaches the presenter through onDismiss,
        // whatever the certification outcome.
        dismiss();
    }

    private void loginSuccess(User currentUser) {
        // Tells the game the login finished, then shows the SDK's side widget on the activity.
        mSdkLoginListener.onLoginSuccess(currentUser);
        GankSdk.getInstance().sideShow(mActivity);
    }

    private void saveSaleChind(String loginurl) {
        // When there is no '?', indexOf gives -1, so the whole string is scanned. split with limit
        // -1 keeps an empty value, so "subchid=" gives "" instead of failing.
        String[] params=loginurl.substring(loginurl.indexOf('?') + 1).split("&");
        for (String str :params) {
            if(str.split("=")[0].equals("subchid"))
            {
                GameConfig.SUB_CHANNEL_SALE=str.split("=", -1)[1];
            }
        }
    }

    /**
     * Used only for the certification opened from autoLoginSuccess. It rereads the user from
     * "currentlogin" and blocks ages under 18, otherwise finishing login the same way as the
     * non-certification path.
     */
    private SdkCertificationListener sdkCertificationListener=new SdkCertificationListener() {
        @Override
        public void certificationSucess(int age, String message) {
            String userJson=MvUtil.getString(mContext, "currentlogin", "");
            User currentUser=GsonUtil.getInstance().parserGsonToObject(userJson,User.class);
            if(age<18){
                mSdkLoginListener.onError("未成年玩家禁止登录游戏！");
            } else {
                loginSuccess(currentUser);
                CountDownEvent1Service.startCountDown(mActivity);
            }

        }

        @Override
        public void certificationFail(String code) {

        }

        @Override
        public void certificationLate() {

        }
    };

    /**
     * Nulls the timer after cancelling, so repeated calls from clicks, onFinish and onDismiss are
     * harmless.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    @Override
    public void autoLoginError(String message) {
        ToastUtil.showToastShort(mContext, message);
        // Clears the global login flag; the dialog stays open so the user can retry or switch.
        GameConfig.IS_LOGIN_SUCCESS=false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaches the presenter attached in initData; a countdown still running would auto-login.
        cancelTimer();
        mSwitchAccontImpl.detachView();
        super.onDismiss(dialog);
    }

}
