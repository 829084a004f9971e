/*
 * Shows the signed-in user's account panel as a dialog: the user name, links to the user agreement
 * and privacy policy, and rows for gifts, posts, phone binding, password change, customer service,
 * VIP pages and logout. initData creates a UserInfoPrensterImpl, attaches this dialog as its view
 * and asks it for the user and the VIP icon. The answers come back through getUserInfoSucess,
 * getUserInfoError and showVIPIcon, which change the views that initViews found. Clicks on the
 * registered rows all go to processClick, which chooses the action by view id. onDismiss detaches
 * the presenter again, and vipScan carries the VIP bitmap from showVIPIcon to openVip.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.GankLogoutListener;

import gank.com.andriodgamesdk.Delegate;
import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.impl.UserInfoPrensterImpl;
import gank.com.andriodgamesdk.mvp.model.PlayerInfo;
import gank.com.andriodgamesdk.mvp.view.UserInfoView;
import gank.com.andriodgamesdk.utils.GankAppUtils;
import gank.com.andriodgamesdk.utils.MD5Util;
import gank.com.andriodgamesdk.utils.StringUtil;

/**
 * 用户弹窗
 */
public class UserInfoAlert extends BaseAlert implements UserInfoView {

    /**
     * The account shown here; it is passed to the presenter, and its uid goes into the gift URL
     * and the VIP signature.
     */
    private User mUser;
    /**
     * Kept as an Activity, not just a Context, because toVIPChange changes its requested
     * orientation and the child dialogs are built on it.
     */
    private Activity mContext;

    private LinearLayout btBack;
    private ImageView ivAvator;
    private TextView tvUserName;
    private ConstraintLayout clGift;
    private ConstraintLayout clPost;
    private ConstraintLayout clLogout;
    private ConstraintLayout clBind;
    private ConstraintLayout clUpdatePwd;
    private ConstraintLayout clCustomerService;
    private ConstraintLayout clVIPChange;
    private ConstraintLayout clCustomerServiceVip;

    private TextView tvReturn;

    private UserInfoPrensterImpl mUserInfoImpl;
    /**
     * Called only after the logout branch has cleared the local login state.
     */
    private GankLogoutListener sdkLogoutListener;
    /**
     * The field has the same name as its interface type. It stays null when the three-argument
     * constructor is used.
     */
    private sdkContactListener sdkContactListener;

    /**
     * Uses the landscape dialog style only when GameConfig.CRRENT_SCREEN equals the landscape
     * constant, and the portrait style otherwise. The contact listener is left null, so customer
     * service falls back to the SDK's own page.
     */
    public UserInfoAlert(Activity context, User user, GankLogoutListener listener) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)
            ?
            R.style.dialog_land :
            R.style.dialog);
        mUser = user;
        mContext = context;
        sdkLogoutListener = listener;
    }

    public UserInfoAlert(Activity context, User user, GankLogoutListener logoutListener,
        sdkContactListener listener) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)
            ? R.style.dialog_land : R.style.dialog);
        mUser = user;
        mContext = context;
        sdkLogoutListener = logoutListener;
        sdkContactListener = listener;
    }

    /**
     * Each view is handed to setOnClick so that its clicks reach processClick. The fields must
     * already be filled by initViews, or null is passed.
     */
    @Override
    protected void initListener() {
        setOnClick(clGift);
        setOnClick(clPost);
        setOnClick(clLogout);
        setOnClick(clBind);
        setOnClick(tvReturn);
        setOnClick(btBack);
        setOnClick(clUpdatePwd);
        setOnClick(clCustomerService);
        setOnClick(clVIPChange);
        setOnClick(clCustomerServiceVip);
    }

    @Override
    protected void initData() {
        // A new presenter is made each time and released in onDismiss.
        mUserInfoImpl = new UserInfoPrensterImpl();
        mUserInfoImpl.attachView(this);
        // These calls report back asynchronously through getUserInfoSucess or getUserInfoError,
        // and through showVIPIcon.
        mUserInfoImpl.getUserInfo(mUser);
        mUserInfoImpl.getVIPIcon();
    }

    @Override
    protected void initViews() {
        btBack = findView(R.id.btn_back);
        ivAvator = findView(R.id.iv_userinfo_avator);
        tvUserName = findView(R.id.tv_userinfo_name);
        clGift = findView(R.id.cl_userinfo_gift);
        clPost = findView(R.id.cl_userinfo_post);
        clCustomerService = findView(R.id.cl_userinfo_customer_service);
        clVIPChange = findView(R.id.cl_userinfo_vip_change);
        clCustomerServiceVip = findView(R.id.cl_userinfo_customer_service_vip);
        clUpdatePwd = findView(R.id.cl_userinfo_update_pwd);
        clLogout = findView(R.id.cl_userinfo_logout);
        clBind = findView(R.id.cl_userinfo_bind);
        tvReturn = findView(R.id.tv_userinfo_return);

        // When HIDEUI is set, the gift and post rows are hidden, so processClick never sees their
        // ids.
        if (GameConfig.HIDEUI) {
            clGift.setVisibility(View.GONE);
            clPost.setVisibility(View.GONE);
        }
        //设置给文字设置超链接
        TextView tv_privacy = findViewById(R.id.tv_service_userinfo);
        // The span ranges below are fixed character offsets, so the layout text must be at least
        // 13 characters long or setSpan throws IndexOutOfBoundsException. Character 6 is left
        // unlinked between the two links.
        String str = tv_privacy.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        //第一个参数是 目标字符串 第二个参数 开始的位置第三个结束的位置
        //第四个参数 是设置起始字符在文字中是否包含开始位置的属性
        spannableString.setSpan(new CliclSpan(mContext, 1), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Number 2 selects the privacy policy branch in CliclSpan.onClick.
        spannableString.setSpan(new CliclSpan(mContext, 2), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_privacy.setText(spannableString);
        //开启超链接的功能，不开启的话 点击没有反应还有就是开启超过链接的话 点击事件会传递给 父布局 所以要把父布局的点击事情消耗掉
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A link span whose number picks the page. 1 opens the user agreement, and any other value
     * opens the privacy policy, both in an external viewer through ACTION_VIEW.
     */
    class CliclSpan extends ClickableSpan {

        Context mContext;
        Integer mNum;

        public CliclSpan(Context context, Integer num) {
            mContext = context;
            mNum = num;
        }

        @Override
        public void onClick(View widget) {
            if (mNum == 1) {
                //跳转到用户协议
                Uri uri = Uri.parse("https://res2.sdk-host.example/res/agreement/gank_agreement_user.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } else {
                //跳转到隐私政策
                Uri uri = Uri.parse("https://res2.sdk-host.example/res/agreement/scret.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        }

        /**
         * Draws the links in the SDK blue with no underline, replacing the default link style.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(mContext, R.color.sdk_privacy_color_blue));
            ds.setUnderlineText(false);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accont;
    }

    @Override
    public void processClick(View view) {
        // Ids that match no branch are ignored.
        int i = view.getId();
        if (i == R.id.cl_userinfo_post) {
            PostAlert mPostAlert = new PostAlert(mContext);
            mPostAlert.setUrl(GameConfig.POST_URL);
            mPostAlert.show();
            // Set after show, so the post dialog cannot be closed with the back key or by an
            // outside touch.
            mPostAlert.setCancelable(false);

        } else if (i == R.id.cl_userinfo_gift) {
            PostAlert mPostAlert = new PostAlert(mContext);
            // The uid is added with "&", so GIFT_URL must already carry a query string. For
            // example "...?a=1" with uid 42 becomes "...?a=1&uid=42".
            mPostAlert.setUrl(GameConfig.GIFT_URL + "&uid=" + mUser.getUid());
            mPostAlert.show();
            mPostAlert.setCancelable(false);

        } else if (i == R.id.cl_userinfo_logout) {
            // Stops the service, hides the side widget and clears the stored "currentlogin" value
            // before the host is told about the logout, and only then closes the dialog.
            GankSdk.getInstance().shutdownService(mContext);
            GankSdk.getInstance().hideSideShow();
            MvUtil.putString(mContext, "currentlogin", "");
            sdkLogoutListener.onSuccess();
            this.dismiss();

        } else if (i == R.id.btn_back || i == R.id.tv_userinfo_return) {
            this.dismiss();

        } else if (i == R.id.cl_userinfo_bind) {
            // The bind dialog replaces this one.
            PhoneBindAlert phoneBindAlert = new PhoneBindAlert(mContext, mContext);
            phoneBindAlert.show();
            this.dismiss();

        } else if (i == R.id.cl_userinfo_update_pwd) {
            // Reuses the login dialog in update mode with the shared login listener, and leaves
            // this dialog open underneath. The flags are cleared after show so that the new window
            // can take focus and the keyboard, and the keyboard starts hidden.
            LoginAlert loginAlert = new LoginAlert(mContext, GankSdk.LOGINTYPE_UPDATE, mContext, Delegate.sdkLoginListener);
            loginAlert.show();
            loginAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            loginAlert.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        } else if (i == R.id.cl_userinfo_customer_service) {
            // Built without a contact listener, the row opens the SDK's own customer service.
            if (sdkContactListener != null) {
                sdkContactListener.showContact();
            } else {
                GankSdk.getInstance().toCustomerService();
            }

        } else if (i == R.id.cl_userinfo_vip_change) {
            toVIPChange();

        } else if (i == R.id.cl_userinfo_customer_service_vip) {
            openVip();

        }
    }

    public void toVIPChange() {
        // Forces portrait before the VIP page opens.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String appId = GameConfig.APPID;
        String uid = mUser.getUid();
        String appName = GankAppUtils.getApplicationName(mContext);
        // The signature is the MD5 of "appId&uid&appName&salt" over the raw values. For example
        // appId "10", uid "7" and name "Game" give md5("10&7&Game&" + salt). The URL then carries
        // the same values, with uid and name URL-encoded.
        String sign = MD5Util.md5(
            appId + "&" + uid + "&" + appName + "&" + "YOUR_VIP_SIGN_SALT");
        String urlStr =
            "https://vip.sdk-host.example" + "/appsvip/page/?appid=" + appId +
                "&appname=" + Uri.encode(appName) + "&uid=" + Uri.encode(uid) + "&" + "sign=" + sign;
        GankCustomerServiceAlert gankCustomerServiceAlert = new GankCustomerServiceAlert(mContext);
        gankCustomerServiceAlert.setActivity(mContext);
        gankCustomerServiceAlert.setUrl(urlStr);
        gankCustomerServiceAlert.show();
        gankCustomerServiceAlert.setCancelable(false);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void getUserInfoSucess(User user) {
        // The resource is a format string, and the nickname fills its placeholder below.
        String tmp = mContext.getResources().getString(R.string.switch_bind_accont);
        //判断登陆账号的长度是否是手机号
        if (StringUtil.isPhone(user.getNickname())) {
            //如果是手机号的话，做脱敏处理
            String nickname = user.getNickname();
            // Keeps the first three characters and everything from index 7, so "13812345678"
            // becomes "138****5678". The masked name is written back into the User the presenter
            // passed in.
            user.setNickname(nickname.substring(0, 3) + "****" + nickname.substring(7));
        }
        tmp = String.format(tmp, user.getNickname());
        tvUserName.setText(tmp);

        // Bound accounts lose the bind row and unbound accounts lose the password row, so exactly
        // one of the two stays visible.
        if (user.isIsbind()) {
            clBind.setVisibility(View.GONE);
        } else {
            clUpdatePwd.setVisibility(View.GONE);
        }
    }


    /**
     * This callback and the empty ones below are required by UserInfoView, and this dialog ignores
     * them.
     */
    @Override
    public void getPlayerInfoSuccess() {

    }

    @Override
    public void getPlayerInfoError() {

    }

    @Override
    public void getUserInfoError(String msg) {
        ToastUtil.showToastShort(mContext, msg);
    }

    @Override
    public void showAppInfo() {

    }

    @Override
    public void logOutSuccess() {

    }

    @Override
    public void logOutError() {

    }

    @Override
    public void setAvatorUi(PlayerInfo playerInfo) {

    }

    @Override
    public void showVIPIcon(boolean shopFlag, boolean statusFlag, Bitmap bitmap) {
        // shopFlag alone decides whether the VIP change row shows.
        if (!shopFlag) {
            clVIPChange.setVisibility(View.GONE);
        } else {
            clVIPChange.setVisibility(View.VISIBLE);
        }

        // The bitmap is stored only when statusFlag is true; otherwise vipScan keeps its earlier
        // value.
        if (!statusFlag) {
            clCustomerServiceVip.setVisibility(View.GONE);
        } else {
            clCustomerServiceVip.setVisibility(View.VISIBLE);
            vipScan = bitmap;
        }
    }

    /**
     * Null until showVIPIcon receives a true statusFlag. openVip does nothing while it is null.
     */
    private Bitmap vipScan;

    private void openVip() {
        if (vipScan != null) {
            //打开官方VIP二维码
            GankCustomerVIPAlert gankCustomerVIPAlert = new GankCustomerVIPAlert(mContext,
                vipScan);
            gankCustomerVIPAlert.show();
        }
    }

    /**
     * Lets the host replace the customer service action with its own contact screen.
     */
    public interface sdkContactListener {

        public void showContact();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaches this view from the presenter made in initData before the base class finishes
        // the dismissal.
        mUserInfoImpl.detachView();
        super.onDismiss(dialog);
    }


}
