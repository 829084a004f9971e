/*
 * Configures the one-click login page as a portrait dialog scaled from a 720×1280 design. It
 * follows the same sequence as the landscape config: clear registrations, fix orientation,
 * measure, derive sizes, register the extra views and then the AuthUIConfig. It differs in the
 * portrait orientation and in a width taken from the screen in dp. It also sets the privacy text
 * size and a narrower login-button margin. On Android 8.0 the activity's requested orientation is
 * changed and later restored in onResume.
 */
package gank.com.andriodgamesdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import gank.com.andriodgamesdk.Delegate;
import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.utils.GankAppUtils;

import java.math.BigDecimal;

public class DialogPortConfig extends BaseUIConfig {
    /**
     * Replaced on each switch-button click by a freshly built LoginAlert.
     */
    private LoginAlert loginAlert;
    /**
     * Assigned only on the Android 8.0 path of configAuthPage, and so restored in onResume only on
     * that version.
     */
    private int mOldScreenOrientation;

    public DialogPortConfig(Activity activity, PhoneNumberAuthHelper alicomAuthHelper) {
        super(activity, alicomAuthHelper);
    }

    @Override
    public void configAuthPage() {
        /***清空配置项***/
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // On Android 8.0 only, the page gets USER and the activity itself is forced to sensor
            // portrait. The old requested orientation is saved so that onResume can put it back.
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Because of the orientation set just above, USER resolves to sensor portrait on 8.0. Both
        // paths therefore take the ROTATION_180 branch, where the width comes from
        // getPhoneWidthPixels.
        updateScreenSize(screenOrientation);

        //按设计稿尺寸计算缩放比例
        double heightRatio = div(mScreenHeightPX, 1280, 2);
        double widthRatio = div(mScreenWidthPX, 720, 2);

        // Width is not scaled: it is the screen width in dp less 60, for example 360 dp giving a
        // 300 dp dialog.
        int dialogWidth = mScreenWidthDp - 60;
        // heightRatio is rounded half up to two places, so a 2400 px-high screen gives 1.875, then
        // 1.88, and a height of px2dp(456 * 1.88 = 857.28).
        int dialogHeight = px2dp((float) (456 * heightRatio));

        // A 280 dp dialog gives (280 - 30) / 5 = 50 for all three offsets. With ratio 1.88 the
        // switch then sits at (int)(150 - 18.8) = 131 dp.
        int switchOffsetY = (dialogHeight - 30) / 5;                       //切换按钮 位置
        int numberOffsetY = (dialogHeight - 30) / 5;                       //手机号 位置
        int loginBtnOffsetY = (dialogHeight - 30) / 5;                       //登录按钮 位置

        createPhoneBgView();
        //竖屏设置授权页顶部action bar
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // btn_close comes from the registered action-bar layout and only closes
                        // the auth page.
                        View back = findViewById(R.id.btn_close);
                        back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mAuthHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());


        /**
         * 输入区域背景
         */
        mAuthHelper.addAuthRegistViewConfig("bg_number",
                new AuthRegisterViewConfig.Builder()
                        .setView(initNumberBG((int) (70 * heightRatio)))
                        .setRootViewId(2)
                        .build());

        //竖屏其他登录方式切换按钮
        mAuthHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder()
                        .setView(initSwitchView((int) ((switchOffsetY * 3) - 10 * heightRatio)))
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                //在这个回调里写其他登录按钮的逻辑方法
                                mAuthHelper.quitLoginPage();
                                // Posting with a 1 ms delay lets quitLoginPage return before the
                                // LoginAlert is built and shown on this thread's Looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Built with the activity as both context arguments and
                                        // the shared Delegate.sdkLoginListener, so login results
                                        // go to that listener.
                                        loginAlert = new LoginAlert(mActivity, GankSdk.LOGINTYPE_NORMAL, mActivity, Delegate.sdkLoginListener);
                                        loginAlert.show();
                                    }
                                }, 1);
                            }
                        })
                        .build());
        // Same scaling scheme as the landscape config, plus a privacy text size of px2dp(20 *
        // heightRatio). For example, with offset 50 and ratio 1.88 the number field sits at
        // (int)(50 - 37.6) = 12 and the login button at (int)(100 - 33.84) = 66.
        AuthUIConfig configs = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", GameApi.AGREEMENT_SERVER_USER)               //隐私条款1
                .setAppPrivacyTwo("《隐私协议》", GameApi.AGREEMENT_SERVER_SCRET)               //隐私条款2
                .setAppPrivacyColor(mContext.getResources().getColor(R.color.sdk_privacy_color_grey), mContext.getResources().getColor(R.color.sdk_privacy_color_red))      //协议文字颜色
                .setPrivacyConectTexts(new String[]{"、", "和"})                          //描述语文字
                .setPrivacyTextSizeDp(px2dp((float) (20 * heightRatio))) // 文字大小
                .setCheckboxHidden(false)                                    //显示复选框
                .setNavHidden(true)                                         //导航去除
                .setSwitchAccHidden(true)                                   //切换账号去除
                .setNavReturnHidden(true)                                   //返回
                .setSloganHidden(true)                                      //认证profile
                .setDialogBottom(false)
                .setWebNavColor(mContext.getResources().getColor(R.color.sdk_red))
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSizeDp(px2dp((float) (30 * heightRatio)))
                .setNumFieldOffsetY((int) (numberOffsetY - 20 * heightRatio))
                .setCheckedImgPath("gank_selected_box")
                .setUncheckedImgPath("gank_unselect_box")
                .setCheckBoxHeight(px2dp((float) (25 * heightRatio)))
                .setCheckBoxWidth(px2dp((float) (25 * heightRatio)))
                .setPrivacyOffsetY_B(5)
                .setPageBackgroundPath("dialog_page_background")
                .setLogBtnOffsetY((int) (loginBtnOffsetY * 2 - 18 * heightRatio))   //登录按钮
                .setLogBtnMarginLeftAndRight(14)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(px2dp((float) (90 * heightRatio)))
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnTextSizeDp(px2dp((float) (28 * heightRatio)))
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolLayoutGravity(Gravity.BOTTOM)
                .setScreenOrientation(screenOrientation)
                .create();
        // The config is applied only after the offsets and the extra views above are in place.
        mAuthHelper.setAuthUIConfig(configs);
    }


    /**
     * Same rounding as BaseUIConfig.div, and it hides that method for the unqualified calls in
     * this class.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 加载手机号区域背景布局，并设置垂直居中
     *
     * @return View
     */
    private View createPhoneBgView() {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // A throwaway RelativeLayout parent with attachToRoot false lets the XML layout attributes
        // be read without attaching the view anywhere.
        View phoneBg = layoutInflater.inflate(R.layout.gank_phone_bg, new RelativeLayout(mContext), false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        phoneBg.setLayoutParams(layoutParams);
        return phoneBg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comparison skips the call when the activity already requests the saved orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

    /**
     * Uses the application context's density, and the result is an int.
     */
    private int px2dp(float pxValue) {
        return GankAppUtils.px2dp(mContext, pxValue);
    }

}
