/*
 * Runs a dialog that binds a phone number to the account saved under "currentlogin". Typing
 * exactly 11 characters asks the bind presenter whether the number is free; its checkBindSuccess
 * and checkBindError callbacks turn the code and bind buttons on or off. A successful sendCode
 * starts a 60-second countdown on the code button. A successful bind rewrites the saved user as
 * bound, with a masked nickname, then may open certification and notifies the login listener. The
 * presenter is attached in initData and detached on dismiss, so it only calls back while the
 * dialog is open.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkCertificationListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.impl.BindPrensterImpl;
import gank.com.andriodgamesdk.mvp.view.BindView;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the entered views, the user loaded from preferences, the bind presenter, and the countdown
 * timer state shared between sendCodeSuccess and cancelTimer.
 */
public class PhoneBindAlert extends BaseAlert implements BindView{
    private EditText  etBindPhone;
    private EditText  etBindCode;
    private TextView  tvBindGetCode;                                        //获取验证码按钮
    private ImageView ivBindBack;                                           //返回按钮
    private TextView  tvBindLoginNow;                                       //立即登陆按钮
    private ConstraintLayout clBindMain;
    private Context         mContext;
    private Activity        mActivity;
    private SdkLoginListener mloginListener;                                      //绑定手机后自动登陆
    /**
     * When true, bindSuccess opens a CertificationAlert after the dialog closes, using
     * sdkCertificationListener.
     */
    private boolean                         isVeril;
    private SdkCertificationListener sdkCertificationListener;

    public void setSdkCertificationListener(SdkCertificationListener sdkCertificationListener) {
        this.sdkCertificationListener = sdkCertificationListener;
    }

    public void setIsVeil(boolean isVeil) {
        this.isVeril = isVeil;
    }

    private BindPrensterImpl mBindPrensterImpl;
    private User             currentUser;
    private String           mUid;
    private int              mLoginType   = -1;
    private int              LOGINTYPE_QQ = 0;
    private int              LOGINTYPE_WEIXIN = 1;
    private int              LOGINTYPE_PHONE = 2;
    private int              totalTime = 60;                     //维护一个总时间60s
    private Timer            countDownTimer;                     //计时器
    private TimerTask        countDownTask;
    private String           bindPhoneNumber;

    public PhoneBindAlert(Context context, Activity activity) {
        // The dialog theme depends on GameConfig.CRRENT_SCREEN: landscape screens get dialog_land,
        // every other value gets dialog.
        super(context,GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.mActivity=activity;

    }
    /**
     * The listener passed here is told onLoginSuccess after a bind succeeds, which is how a caller
     * chains straight into login.
     */
    public PhoneBindAlert(Context context, Activity activity, SdkLoginListener mloginListener) {
        super(context,GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.mActivity=activity;
        this.mloginListener=mloginListener;
    }

    @Override
    protected void initListener() {
        setOnClick(ivBindBack);
        setOnClick(tvBindGetCode);
        setOnClick(tvBindLoginNow);
        // Only an entry of exactly 11 characters is sent for the server check; any other length
        // re-enables both buttons, so the check result only gates an 11-character number.
        etBindPhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
            @Override
            public void afterTextChanged(Editable s)
            {
                if(etBindPhone.getText().toString().length() == 11)
                {
                    // Kept as the number to mask in bindSuccess, so the nickname comes from the
                    // last 11-character entry that was checked, not from the field at bind time.
                    bindPhoneNumber = etBindPhone.getText().toString();
                    /**
                     * 11位校验手机号的合法性 在手机号合法的情况下请求服务器校验手机号是否可以绑定
                     * 可以绑定的情况下可以绑定 不行的话 显示提示
                     */
                    mBindPrensterImpl.checkBindPhone(bindPhoneNumber);


                } else {
                    setBindViewEnable();
                }
            }


        });
    }

    @Override
    protected void initData() {
        // Relies on a login having stored the user JSON; currentUser supplies the uid sent with
        // bindPhone and is rewritten after a successful bind.
        String userJson = MvUtil.getString(mContext, "currentlogin", "");
        currentUser = GsonUtil.getInstance().fromJson(userJson, User.class);
        mUid = currentUser.getUid();
        mBindPrensterImpl = new BindPrensterImpl(mContext);
        mBindPrensterImpl.attachView(this);
    }

    @Override
    protected void initViews() {
        etBindPhone = findView(R.id.et_bind_phone);
        etBindCode = findView(R.id.et_bind_code);
        tvBindGetCode = findView(R.id.tv_bind_getcode);
        ivBindBack = findView(R.id.iv_bind_back);
        tvBindLoginNow = findView(R.id.tv_bind_login);
        clBindMain = findView(R.id.cl_bind_main);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    public void processClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_bind_getcode) {
            mBindPrensterImpl.sendCode(etBindPhone.getText().toString());
        } else if (i == R.id.tv_bind_login) {
            // Sends uid, the phone field and the code field; the outcome returns through
            // bindSuccess or bindError.
            mBindPrensterImpl.bindPhone(mUid, etBindPhone.getText().toString(), etBindCode.getText().toString());

        } else if (i == R.id.iv_bind_back) {
            dismiss();
        }

    }

    @Override
    public void showAppInfo() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void sendCodeSuccess(String message) {
        // Resets the count and cancels any running countdown first, so a repeated success restarts
        // at 60 instead of running two timers that both decrement totalTime.
        resetTotalTime();
        cancelTimer();
        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, and Android views may only be changed on
                // the UI thread, so each tick is posted through the activity.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick comes 1 s after scheduling and shows "59s后获取". The count
                        // reaches 0 on the 60th tick. The 61st tick takes the else branch, about
                        // 61 s after success, and stops the timer and re-enables the button.
                        if (totalTime>0) {
                            totalTime--;
                            tvBindGetCode.setText(totalTime+"s后获取");
                            tvBindGetCode.setEnabled(false);
                        }else {
                            cancelTimer();
                            tvBindGetCode.setText("获取");
                            tvBindGetCode.setEnabled(true);
                        }
                    }
                });
            }
        };
        countDownTimer.schedule(countDownTask, 1000, 1000);
    }
    private void resetTotalTime() {
        totalTime=60;
    }
    /**
     * Nulls both references after cancelling, so calling it again, as onDismiss does, does
     * nothing.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask=null;
        }
    }

    @Override
    public void sendCodeError(String message) {
        ToastUtil.showToastShort(mContext, message);
        // Re-enables the button so the user can request a code again after a failed send.
        tvBindGetCode.setEnabled(true);
    }

    @Override
    public void bindSuccess(String message, User user) {
        currentUser.setBind(true);
        String nickname=bindPhoneNumber;
        // mask the middle four digits of the phone number
        nickname=nickname.substring(0,3)+"****"+nickname.substring(7);
        currentUser.setNickname(nickname);
        // Overwrites the saved login JSON so later readers of "currentlogin" see the account as
        // bound with the masked nickname.
        MvUtil.putString(mContext, "currentlogin", GsonUtil.getInstance().toJson(currentUser));
        ToastUtil.showToastShort(mContext, "绑定成功");
        // The dialog closes before certification is shown and before the login listener runs, so
        // those callbacks happen with this dialog already gone.
        dismiss();
        if (isVeril) {
            new CertificationAlert(mContext,currentUser,false,sdkCertificationListener).show();
        }

        if(mloginListener!=null){
            mloginListener.onLoginSuccess(currentUser);
        }

    }

    @Override
    public void bindError(String message) {
        ToastUtil.showToastShort(mContext, message);
    }

    @Override
    public void checkBindSuccess() {
        ToastUtil.showToastShort(mContext, "该手机号码尚未进行绑定");
        // The server says the number is unbound, so code and bind buttons are enabled.
        setBindViewEnable();

    }

    @Override
    public void checkBindError() {
        ToastUtil.showToastShort(mContext, "手机号码存在不能多次绑定");
        // The number is already bound, so both buttons are disabled and greyed until the text
        // changes to a different length.
        setBindViewDisEnable();
    }

    private void setBindViewDisEnable()
    {
        //获取验证码按钮不可点击
        tvBindGetCode.setEnabled(false);

        //改变登陆按钮的背景色 设置不可点击
        tvBindLoginNow.setBackgroundResource(R.drawable.bg_btn_cancel);
        tvBindLoginNow.setEnabled(false);
    }
    private void setBindViewEnable()
    {
        tvBindGetCode.setEnabled(true);
        tvBindLoginNow.setBackgroundResource(R.drawable.login_btn_bg);
        tvBindLoginNow.setEnabled(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaches the presenter attached in initData, and stops the code countdown.
        cancelTimer();
        mBindPrensterImpl.detachView();
        super.onDismiss(dialog);
    }
}
