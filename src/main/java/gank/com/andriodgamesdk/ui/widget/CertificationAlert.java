/*
 * Shows a real-name verification dialog that collects a name and an ID number and submits them,
 * with the logged-in user's uid, through CertificationPrensterImpl. The presenter reports back
 * through the CertificationView callbacks at the end of the class. Each callback only posts a
 * Message to the handler, and the handler then re-styles the confirm button, shows toasts and
 * notifies the SdkCertificationListener. The presenter is attached in initData and detached in
 * onDismiss. On success the user's age and verified flags are saved under "currentlogin" before
 * the listener hears of it. When isLock is true the "later" option is hidden.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.PointType;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkCertificationListener;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.impl.CertificationPrensterImpl;
import gank.com.andriodgamesdk.mvp.view.CertificationView;
import gank.com.andriodgamesdk.service.GankPointService;
import gank.com.andriodgamesdk.utils.GsonUtil;

//实名认证的Alert
public class CertificationAlert extends BaseAlert implements CertificationView {
    private Context mContext;
    private EditText etCertificationName;
    private EditText etCertificationId;
    private TextView tvCertificationOk;
    private TextView tvCertificationLate;
    private TextView tvTitle;
    private TextView tvCService;

    private Activity mActivity;
    private String mUid;
    private String name;
    private String idnum;
    private String reason;
    private User user;
    private boolean isLock;
    //请求验证的接口实现类
    private CertificationPrensterImpl mCertificationPrensterImpl;
    private SdkCertificationListener sdkCertificationListener;
    /**
     * Codes for the Messages that the presenter callbacks post; the handler's switch picks its
     * branch from them.
     */
    private static final int CHECK_SUCCESS = 1;
    private static final int CHECK_FAIL = 2;
    private static final int CERTIFICATION_SUCCESS = 4;
    private static final int CERTIFICATION_FAIL = 5;
    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the dialog, so
     * UI and listener work runs there whatever thread the presenter calls back on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An accepted ID check re-enables the confirm button with its active drawable and
                // white text. A rejected one disables it with the other drawable and black text,
                // and toasts the reason.
                case CHECK_SUCCESS:
                    tvCertificationOk.setBackgroundResource(R.drawable.bg_code);
                    tvCertificationOk.setTextColor(mContext.getResources().getColor(R.color.sdk_white));
                    tvCertificationOk.setEnabled(true);
                    break;
                case CHECK_FAIL:
                    reason = (String) msg.obj;
                    tvCertificationOk.setBackgroundResource(R.drawable.bg_uncode);
                    tvCertificationOk.setTextColor(mContext.getResources().getColor(R.color.sdk_black));
                    tvCertificationOk.setEnabled(false);
                    ToastUtil.showToastShort(mContext, reason);
                    break;
                // Closes the dialog, uploads the real-name point and tells the listener the age.
                case CERTIFICATION_SUCCESS:
                    dismiss();
                    GankPointService.startUpLoad(mContext, PointType.TYPE_REALNAME_SUCCESS.value);
                    sdkCertificationListener.certificationSucess(msg.arg1, (String) msg.obj);
                    break;
                // A failed certification leaves the dialog open so the user can correct the fields
                // and retry. The reason is toasted and also passed to the listener.
                case CERTIFICATION_FAIL:
                    reason = (String) msg.obj;
                    ToastUtil.showToastShort(mContext, reason);
                    sdkCertificationListener.certificationFail(reason);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public CertificationAlert(Context context, User user, Boolean isLock, SdkCertificationListener sdkCertificationListener) {
        // Picks the landscape dialog theme when GameConfig's current screen is landscape, and the
        // default dialog theme otherwise.
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.user = user;
        this.isLock = isLock;
        this.sdkCertificationListener = sdkCertificationListener;
    }

    @Override
    protected void initListener() {
        // Both buttons are handed to setOnClick, and their taps are told apart by view id in
        // processClick.
        setOnClick(tvCertificationOk);
        setOnClick(tvCertificationLate);
        etCertificationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etCertificationId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void initData() {
        // The uid comes from the User passed to the constructor, not from the stored login JSON.
        mUid = user.getUid();
        // Each dialog gets its own presenter, attached to this view here and detached in
        // onDismiss.
        mCertificationPrensterImpl = new CertificationPrensterImpl(mContext);
        mCertificationPrensterImpl.attachView(this);
    }

    @Override
    protected void initViews() {
        tvTitle = findView(R.id.tv_certification_title);
        etCertificationName = findView(R.id.et_certification_name);
        etCertificationId = findView(R.id.et_certification_id);
        tvCertificationOk = findView(R.id.tv_certification_ok);
        tvCertificationLate = findView(R.id.tv_certification_late);
        tvCService = findView(R.id.gank_text_customerservice);

        tvCService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCService.getPaint().setAntiAlias(true);


        // Reads the saved login JSON and parses it into a local User that shadows the field. It is
        // used only for the nickname in the title.
        String json = MvUtil.getString(mContext, "currentlogin", "");

        User user = GsonUtil.getInstance().parserGsonToObject(json, User.class);

        tvTitle.setText("实名认证账号："  + user.getNickname());

        tvCService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the dialog to have been built with an Activity as its Context;
                // any other Context throws ClassCastException on this tap.
                showContact(mContext, (Activity) mContext);
            }
        });
        //关闭选项被禁用
        if (isLock)
            tvCertificationLate.setVisibility(View.GONE);
        else
            tvCertificationLate.setVisibility(View.VISIBLE);


    }

    /**
     * Opens the contact page in a non-cancelable PostAlert. Clearing FLAG_NOT_FOCUSABLE and
     * FLAG_ALT_FOCUSABLE_IM after show() lets the page's inputs take focus and raise the soft
     * keyboard. ADJUST_PAN pans the window rather than resizing it.
     */
    private void showContact(Context context, Activity activity){
        PostAlert postAlert = new PostAlert(context);
        postAlert.setActivity(activity);
        postAlert.setUrl(GameConfig.CONTACT_URL);
        postAlert.show();
        postAlert.setCancelable(false);
        postAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        postAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }


    @Override
    public void processClick(View v) {
        int id = v.getId();
        // Both fields are read and trimmed on every click, so "  Li Lei " is submitted as "Li
        // Lei".
        name = etCertificationName.getText().toString().trim();
        idnum = etCertificationId.getText().toString().trim();

        if (id == R.id.tv_certification_ok) {
            // The outcome comes back through certificationSuccess or certificationFail below, not
            // as a return value.
            mCertificationPrensterImpl.certificationPlayer(mUid, name, idnum);
        } else if (id == R.id.tv_certification_late) {
            // Dismissing first runs onDismiss, which detaches the presenter before the listener is
            // told the user chose "later".
            dismiss();
            sdkCertificationListener.certificationLate();
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaching means presenter results arriving after dismissal are not delivered to this
        // view.
        mCertificationPrensterImpl.detachView();
        super.onDismiss(dialog);
    }

    @Override
    public void certificationSuccess(int age, String msg) {
        // Age 18 is stored as "18", and isverify and usertype become "1". The updated user is
        // written back under "currentlogin", so later reads of that key see a verified account.
        // The SDK is notified before the handler closes the dialog.
        user.setUserage(String.valueOf(age));
        user.setIsverify("1");
        user.setUsertype("1");
        MvUtil.putString(mContext, "currentlogin", GsonUtil.getInstance().toJson(user));
        GankSdk.getInstance().getGameSdkCertification(mContext, user);
        // Age travels in arg1 and the server message in obj; the CERTIFICATION_SUCCESS branch
        // reads them back in that form.
        Message message = new Message();
        message.what = CERTIFICATION_SUCCESS;
        message.arg1 = age;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void certificationFail(String msg) {
        Message message = new Message();
        message.what = CERTIFICATION_FAIL;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void checkIdSuccess() {
        Message message = new Message();
        message.what = CHECK_SUCCESS;
        handler.sendMessage(message);
    }

    @Override
    public void checkIdError(String msg) {
        Message message = new Message();
        message.what = CHECK_FAIL;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void showAppInfo() {
    }
}
