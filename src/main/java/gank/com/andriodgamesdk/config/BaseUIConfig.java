/*
 * Base for the one-click phone-login dialog layouts. init picks a portrait or landscape subclass,
 * and that subclass's configAuthPage registers views and a UI config on the shared
 * PhoneNumberAuthHelper. The helpers here supply the shared pieces. updateScreenSize fills the
 * screen-size fields from the requested or current orientation, and div scales sizes against a
 * design size. initSwitchView and initNumberBG build the extra views. updateScreenSize must run
 * before anything reads the size fields, because they start at 0.
 */
package gank.com.andriodgamesdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.nirvana.tools.core.AppUtils;

import gank.com.andriodgamesdk.utils.GankAppUtils;
import gank.com.andriodgamesdk.utils.ResourceUtil;

import java.math.BigDecimal;

public abstract class BaseUIConfig {

    public Activity mActivity;
    public Context mContext;
    /**
     * Screen size in dp and px for the current orientation, written only by updateScreenSize.
     * Until it runs they are 0, so initNumberBG would get a zero side margin.
     */
    public int mScreenWidthDp;
    public int mScreenHeightDp;
    public int mScreenWidthPX;
    public int mScreenHeightPX;

    public PhoneNumberAuthHelper mAuthHelper;


    /**
     * 抽象方法，自定义UI
     */
    public abstract void configAuthPage();

    /**
     * 页面恢复时回调
     */
    public void onResume() {

    }

    /**
     * 根据唤起的授权页类型初始化 UI config.
     *
     * @param screen   授权页类型：2 竖屏弹窗，3 横屏弹窗，其他返回 null
     * @param activity 上下文环境
     * @param helper   AuthHelper对象负责管理主事件UI视图，以及在获取数据后，调用接口处理返回结果
     * @return 返回授权页配置
     */
    public static BaseUIConfig init(int screen, Activity activity, PhoneNumberAuthHelper helper) {
        // Any value other than 2 or 3 falls through and returns null, so callers must check the
        // result before calling configAuthPage.
        switch (screen) {
            case 2:
                return new DialogPortConfig(activity, helper);
            case 3:
                return new DialogLandConfig(activity, helper);
        }
        return null;
    }


    /**
     * 构造方法
     */
    public BaseUIConfig(Activity activity, final PhoneNumberAuthHelper helper) {
        this.mActivity = activity;
        // The application context is kept for resources and size conversion; the activity itself
        // is still needed for the window, the requested orientation and creating views.
        mContext = activity.getApplicationContext();
        this.mAuthHelper = helper;

    }

    /**
     * 初始化其他登录方式
     *
     * @param offsetY 距顶部的偏移（dp）
     * @return 切换按钮
     */
    protected View initSwitchView(int offsetY) {
        TextView switchBtn = new TextView(mActivity);
        // The button is 50 dp high and centered horizontally. offsetY is taken as dp and converted
        // to px for the top margin.
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.dp2px(mActivity, 50));
        switchParams.setMargins(0, AppUtils.dp2px(mContext, offsetY), 0, 0);
        switchParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchBtn.setText("其他登录方式");
        switchBtn.setTextColor(Color.parseColor("#acb0bf"));
        switchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        switchBtn.getPaint().setAntiAlias(true);//抗锯齿
        switchBtn.setLayoutParams(switchParams);
        return switchBtn;
    }

    protected View initNumberBG(int height) {
        RelativeLayout mainContentView = new RelativeLayout(mContext);
        // Unlike initSwitchView, height here is used directly in pixels.
        RelativeLayout.LayoutParams mainContentViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mainContentViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The side margin scales 60 px from a 1280 px-wide design. For example, mScreenWidthPX
        // 1920 gives a div of 1.5, so each side gets 90 px.
        int left = (int) (60 * div(mScreenWidthPX, 1280, 2));
        mainContentViewParams.setMargins(left, 0, left, 0);
        mainContentView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "bg_login_editnew"));
        mainContentView.setLayoutParams(mainContentViewParams);
        return mainContentView;
    }

    /**
     * 按指定精度相除，四舍五入
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the short decimal form, so the BigDecimal holds 0.1 rather than
        // the full binary expansion of the double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up to scale places: div(2340, 1280, 2) is 1.828125 and becomes 1.83. A zero
        // v2 makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 更新手机参数
     *
     * @param orientation 当前手机方向状态
     */
    protected void updateScreenSize(int orientation) {
        // The names cross over: widthPixels holds what getPhoneHeightPixels returns, and
        // heightPixels holds what getPhoneWidthPixels returns. The rotation switch below decides
        // which one ends up as the width.
        int widthPixels = GankAppUtils.getPhoneHeightPixels(mContext);
        int heightPixels = GankAppUtils.getPhoneWidthPixels(mContext);

        int widthDp = GankAppUtils.px2dp(mContext, GankAppUtils.getPhoneHeightPixels(mContext));
        int heightDp = GankAppUtils.px2dp(mContext, GankAppUtils.getPhoneWidthPixels(mContext));

        Display display = mActivity.getWindowManager().getDefaultDisplay();

        int rotation = display.getRotation();
        // SCREEN_ORIENTATION_USER is replaced by whatever the activity currently requests. A
        // caller that sets the activity's orientation first therefore gets that orientation's
        // mapping.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_USER) {
            orientation = mActivity.getRequestedOrientation();
        }

        // Landscape orientations force ROTATION_90 and portrait ones force ROTATION_180; any other
        // orientation keeps the display's actual rotation.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
        }

        // Rotations 0 and 180 take the width from getPhoneWidthPixels, while 90 and 270 take it
        // from getPhoneHeightPixels, so the two groups swap the fields.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180: {
                mScreenWidthDp = heightDp;
                mScreenHeightDp = widthDp;
                mScreenWidthPX = heightPixels;
                mScreenHeightPX = widthPixels;
                break;
            }

            case Surface.ROTATION_90:
            case Surface.ROTATION_270: {
                mScreenWidthDp = widthDp;
                mScreenHeightDp = heightDp;
                mScreenWidthPX = widthPixels;
                mScreenHeightPX = heightPixels;
                break;
            }
        }
    }
}
