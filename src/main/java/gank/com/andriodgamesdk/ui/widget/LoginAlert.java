/*
 * Every tap goes through processClick, which either switches the visible page with showPage or
 * calls the presenter. The presenter answers through the LoginView callbacks, and some of them
 * chain a second call: a name check leads to registration, and a reset check leads to a code
 * request. The presenter is created in initData and detached in onDismiss, so both ends of its use
 * are tied to the dialog's life.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkLoginListener;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.impl.LoginNewPrensterImpl;
import gank.com.andriodgamesdk.mvp.model.EditPhone;
import gank.com.andriodgamesdk.mvp.model.EditPull;
import gank.com.andriodgamesdk.mvp.model.PlayerInfo;
import gank.com.andriodgamesdk.mvp.view.LoginView;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.util.List;

/**
 * The SDK's own login dialog over LoginNewPrensterImpl: account login, account registration (name
 * checked first), quick registration (PWDAlert shows the new account), SMS-code login and password
 * reset by SMS, with the saved accounts and phones as drop-down lists. Login type 5 opens on the
 * password page and its back button closes the dialog, type 6 opens on the SMS page, others on the
 * account page. A success is stored and reported the way AliAuthAlert.loginSuccess does it.
 */
public class LoginAlert extends BaseAlert implements LoginView {
    /**
     * Type passed to checkRegUser when registering; checkRegSucess sees it and goes on to
     * regServer.
     */
    public static final int CHECK_USERNAME_REG = 1;
    /**
     * Type for the password reset, reused as the getPhoneCode type so that sendCodeSucess counts
     * down the reset page's button.
     */
    public static final int CHECK_FIND = 2;

    /**
     * Context the dialog, its toasts and the presenter are built on.
     */
    private Activity mContext;
    /**
     * Activity handed to AliAuthAlert and PWDAlert when a login or registration is reported.
     */
    private Activity mActivity;
    /**
     * One of the GankSdk login types. It decides the first page, what the back button does and
     * what happens after a finished reset.
     */
    private int mLoginType;
    /**
     * Only passed on to AliAuthAlert; this class never calls it itself.
     */
    private SdkLoginListener mSdkLoginListener;
    private LoginNewPrensterImpl mLoginPrenster;

    private View llAcc;
    private View llReg;
    private View llPhone;
    private View llFind;
    private EditText etAcc;
    private EditText etPwd;
    private EditText etRegAcc;
    private EditText etRegPwd;
    private EditText etRegPwd2;
    private EditText etPhone;
    private EditText etPhoneCode;
    private EditText etFindPhone;
    private EditText etFindCode;
    private EditText etFindPwd;
    private TextView tvPhoneGetCode;
    private TextView tvFindGetCode;
    private TextView tvBack;

    /**
     * context and activity are kept separately: context builds this dialog, its toasts and the
     * presenter, while activity goes to the alerts that report the result.
     */
    public LoginAlert(Activity context, int loginType, Activity activity, SdkLoginListener sdkLoginListener) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        mContext = context;
        mLoginType = loginType;
        mActivity = activity;
        mSdkLoginListener = sdkLoginListener;
    }

    public void showDialog() {
        show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gank_alert_login;
    }

    @Override
    protected void initViews() {
        // Each field is looked up once; showPage and the callbacks use them without null checks.
        llAcc = findView(R.id.ll_login_acc);
        llReg = findView(R.id.ll_login_reg);
        llPhone = findView(R.id.ll_login_phone);
        llFind = findView(R.id.ll_login_find);
        etAcc = findView(R.id.et_login_acc);
        etPwd = findView(R.id.et_login_pwd);
        etRegAcc = findView(R.id.et_reg_acc);
        etRegPwd = findView(R.id.et_reg_pwd);
        etRegPwd2 = findView(R.id.et_reg_pwd2);
        etPhone = findView(R.id.et_login_phone);
        etPhoneCode = findView(R.id.et_phone_code);
        etFindPhone = findView(R.id.et_find_phone);
        etFindCode = findView(R.id.et_find_code);
        etFindPwd = findView(R.id.et_find_pwd);
        tvPhoneGetCode = findView(R.id.tv_phone_getcode);
        tvFindGetCode = findView(R.id.tv_find_getcode);
        tvBack = findView(R.id.tv_login_back);
        // HIDETOR hides the quick (guest-style) registration.
        if (GameConfig.HIDETOR) {
            findView(R.id.tv_login_quick).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Every clickable view goes through setOnClick, so a new button needs its id added here
        // and a matching branch in processClick.
        int[] ids = {R.id.tv_login_go, R.id.tv_login_acc_pull, R.id.tv_login_to_reg, R.id.tv_login_quick,
                R.id.tv_login_to_phone, R.id.tv_login_to_find, R.id.tv_reg_go, R.id.tv_phone_pull,
                R.id.tv_phone_getcode, R.id.tv_phone_go, R.id.tv_find_getcode, R.id.tv_find_go, R.id.tv_login_back};
        for (int id : ids) {
            setOnClick(findView(id));
        }
    }

    @Override
    protected void initData() {
        // The presenter is attached before the first page is shown, so the first tap already
        // reaches a wired presenter.
        mLoginPrenster = new LoginNewPrensterImpl(mContext);
        mLoginPrenster.attachView(this);
        if (mLoginType == GankSdk.LOGINTYPE_UPDATE) {
            showPage(llFind);
        } else if (mLoginType == GankSdk.LOGINTYPE_NOQUICK) {
            showPage(llPhone);
        } else {
            showPage(llAcc);
        }
    }

    /**
     * Exactly one of the four pages stays visible at a time.
     */
    private void showPage(View page) {
        for (View view : new View[]{llAcc, llReg, llPhone, llFind}) {
            view.setVisibility(view == page ? View.VISIBLE : View.GONE);
        }
        tvBack.setVisibility(page == llAcc ? View.GONE : View.VISIBLE);
    }

    private String text(EditText editText) {
        // Input is trimmed, so " abc " is sent as "abc".
        return editText.getText().toString().trim();
    }

    @Override
    public void processClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_login_go) {
            // false marks an ordinary login, unlike the automatic one that follows a quick
            // registration.
            mLoginPrenster.loginServer(false, text(etAcc), text(etPwd));
        } else if (id == R.id.tv_login_acc_pull) {
            refreshAccont();
        } else if (id == R.id.tv_login_to_reg) {
            showPage(llReg);
        } else if (id == R.id.tv_login_quick) {
            // Quick registration needs no input; its reply arrives at regSucess with type 3.
            mLoginPrenster.regServer();
        } else if (id == R.id.tv_login_to_phone) {
            showPage(llPhone);
        } else if (id == R.id.tv_login_to_find) {
            showPage(llFind);
        } else if (id == R.id.tv_reg_go) {
            // Registration starts with a name check. Only checkRegSucess with CHECK_USERNAME_REG
            // goes on to regServer, and it reads the fields again at that moment.
            mLoginPrenster.checkRegUser(CHECK_USERNAME_REG, text(etRegAcc));
        } else if (id == R.id.tv_phone_pull) {
            refreshPhone();
        } else if (id == R.id.tv_phone_getcode) {
            // SMS login requests its code directly, without the check the reset flow makes first.
            mLoginPrenster.getPhoneCode(LoginNewPrensterImpl.VIEWPHONE, text(etPhone));
        } else if (id == R.id.tv_phone_go) {
            mLoginPrenster.checkLoginPhone(text(etPhone), text(etPhoneCode));
        } else if (id == R.id.tv_find_getcode) {
            // The reset code is requested only after checkRegUser succeeds, through checkRegSucess
            // with CHECK_FIND.
            mLoginPrenster.checkRegUser(CHECK_FIND, text(etFindPhone));
        } else if (id == R.id.tv_find_go) {
            mLoginPrenster.findPassword(text(etFindPhone), text(etFindPwd), text(etFindCode), GameConfig.FIND_UID);
        } else if (id == R.id.tv_login_back) {
            if (mLoginType == GankSdk.LOGINTYPE_UPDATE) {
                dismiss();
            } else {
                showPage(llAcc);
            }
        }
    }

    private void toast(String message) {
        ToastUtil.showToastShort(mContext, message);
    }

    /**
     * 60 s countdown on a get-code button, which stays disabled until it ends.
     */
    private void startCountDown(final TextView tvGetCode) {
        // Disabled before the first tick, so a second tap cannot request another code.
        tvGetCode.setEnabled(false);
        // Ticks every second from 60000 ms down. The division truncates, so 59,987 ms left shows
        // 59s.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.gank_login_getcode);
            }
        }.start();
    }

    @Override
    public void loginSuccess(String message, User user, int userType) {
        // The dialog closes only after AliAuthAlert has handled the success.
        new AliAuthAlert(mActivity, mSdkLoginListener).loginSuccess(message, user, userType);
        dismiss();
    }

    @Override
    public void loginSuccess(PlayerInfo playerInfo) {
        // A social sign-in result does not close the dialog; it goes back to the presenter's
        // gameLogin.
        mLoginPrenster.gameLogin(playerInfo);
    }

    @Override
    public void loginFail(String message) {
        toast(message);
    }

    @Override
    public void loginFail() {
        // A failure without a message shows a fixed retry text.
        toast("登录失败,请重试");
    }

    @Override
    public void regSucess(int type, String message, User user) {
        // Type 3 is a quick account and type 2 an account registration; any other type is reported
        // through AliAuthAlert.
        if (type == 3) {
            // A quick account: its generated name and password are shown first, then it logs in.
            final String account = user.getOpenname();
            // Copied into finals so the onNext callback still has them after this method returns.
            final String password = user.getPassword();
            PWDAlert pwdAlert = new PWDAlert(mContext, account, password);
            pwdAlert.setActivity(mActivity);
            pwdAlert.setNextListener(new PWDAlert.PWDloginListener() {
                @Override
                public void onNext() {
                    // true marks the automatic login that follows a quick registration.
                    mLoginPrenster.loginServer(true, account, password);
                }
            });
            pwdAlert.show();
        } else if (type == 2) {
            // The name and password typed on the registration page overwrite the reply's User,
            // which is then reported as login type 1.
            user.setOpenname(text(etRegAcc));
            user.setPassword(text(etRegPwd));
            loginSuccess(message, user, 1);
        } else {
            // Reported through AliAuthAlert, after which the dialog closes.
            new AliAuthAlert(mActivity, mSdkLoginListener).regSucess(type, message, user);
            dismiss();
        }
    }

    @Override
    public void regFail(int type, String message) {
        toast(message);
    }

    @Override
    public void checkRegSucess(int type, String message) {
        if (type == CHECK_USERNAME_REG) {
            // The fields are read now, after the check, so whatever they hold at this point is
            // what gets registered.
            mLoginPrenster.regServer(text(etRegAcc), text(etRegPwd), text(etRegPwd2));
        } else if (type == CHECK_FIND) {
            // CHECK_FIND also serves as the code type, so sendCodeSucess knows to count down the
            // reset button.
            mLoginPrenster.getPhoneCode(CHECK_FIND, text(etFindPhone));
        }
    }

    @Override
    public void checkRegFail(int type, String message) {
        toast(message);
    }

    @Override
    public void sendCodeSucess(int type, String message) {
        // Any type other than CHECK_FIND counts down the SMS-login button; a successful send shows
        // no toast.
        startCountDown(type == CHECK_FIND ? tvFindGetCode : tvPhoneGetCode);
    }

    @Override
    public void sendCodeFail(int type, String message) {
        toast(message);
    }

    @Override
    public void findSucess(String message) {
        toast(message);
        // After a reset in update mode the dialog closes; otherwise the user is returned to the
        // account page to log in with the new password.
        if (mLoginType == GankSdk.LOGINTYPE_UPDATE) {
            dismiss();
        } else {
            showPage(llAcc);
        }
    }

    @Override
    public void findFail(String message) {
        toast(message);
    }

    @Override
    public void findFail(int code, String message) {
        // The code is not used; only the message is shown.
        toast(message);
    }

    @Override
    public void checkforgetCodeSuccess(String message) {
        toast(message);
    }

    @Override
    public void checkforgetCodeFail(String message) {
        toast(message);
    }

    @Override
    public void bindSucess(String message) {
        toast(message);
    }

    @Override
    public void bindFail(String message) {
        toast(message);
    }

    @Override
    public void pullShow(EditPull editPull, int position) {
        // Picking a saved account fills both fields, ready for a login tap.
        etAcc.setText(editPull.getAccount());
        etPwd.setText(editPull.getPassword());
    }

    @Override
    public void pullShowPhone(EditPhone editPhone, int position) {
        // Only the number is filled in; a code still has to be requested.
        etPhone.setText(editPhone.getPhone());
    }

    /**
     * Opens (again, after a delete) the saved-account list under the account field, when there is
     * one.
     */
    @Override
    public void refreshAccont() {
        // A missing or empty list shows nothing; otherwise the presenter anchors the drop-down to
        // etAcc.
        List<EditPull> users = GsonUtil.getInstance().parseString2List(MvUtil.getString(mContext, "loginuser"), EditPull.class);
        if (users != null && users.size() > 0) {
            mLoginPrenster.pullDown(users, etAcc, mContext);
        }
    }

    @Override
    public void refreshPhone() {
        // Same as refreshAccont, but over the saved phones and anchored to etPhone.
        List<EditPhone> phones = GsonUtil.getInstance().parseString2List(MvUtil.getString(mContext, "savephones"), EditPhone.class);
        if (phones != null && phones.size() > 0) {
            mLoginPrenster.pullDownPhones(phones, etPhone, mContext);
        }
    }

    @Override
    public void dismissList() {

    }

    @Override
    public void showAppInfo() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detached on every dismissal, whether from back, a success or the system, matching the
        // attach in initData.
        mLoginPrenster.detachView();
        super.onDismiss(dialog);
    }
}
