/*
 * Shows a single-button message dialog whose title is passed in by the caller, and ends the app
 * when that button is pressed. An exit presenter is created and bound to this dialog in initData,
 * and unbound again in onDismiss. Pressing the confirm view, or an onExit callback from the
 * presenter, both go through exitSystem. That method closes the dialog and then kills the app
 * process.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.listener.SdkExitListener;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.callback.GanksdkCallbackListener;
import gank.com.andriodgamesdk.mvp.impl.ExitPrensterImpl;
import gank.com.andriodgamesdk.mvp.view.ExitView;
import gank.com.andriodgamesdk.utils.ActivityUtil;

public class MessageAlert extends BaseAlert implements ExitView {
    private String titleMessage;
    private TextView tvExitTitle;
    private TextView tvConfirm;
    // 两次点击按钮之间的点击间隔少于500毫秒视为快速点击
    private final int MIN_DELAY_TIME = 500;
    /**
     * Time of the previous isFastClick call in milliseconds; it starts at 0, so the first call
     * never counts as fast.
     */
    private long lastClickTime;
    private Context mContext;
    private SdkExitListener mSdkExitListener;
    private AssitantFloatAlert assitantFloatDialog;
    private ExitPrensterImpl mExitPrensterImpl;

    public MessageAlert(Context context, String title) {
        // The dialog theme follows the global screen orientation: the landscape style when
        // CRRENT_SCREEN equals SCRREN_LANDSCAPE, otherwise the default style.
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.titleMessage = title;
    }


    @Override
    protected void initListener() {
        setOnClick(tvConfirm);
        // The dialog is its own dismiss listener, so every way of closing it reaches onDismiss
        // below and unbinds the presenter.
        this.setOnDismissListener(this);
    }

    @Override
    protected void initData() {
        mExitPrensterImpl = new ExitPrensterImpl(new GanksdkCallbackListener() {
            @Override
            public void onSucceed(Activity activity, Object obj) {

            }

            @Override
            public void onError(Activity activity, int errorCode, String message) {
            }

            @Override
            public void onExit(Activity activity) {
                // An exit reported through the presenter closes the dialog and kills the process,
                // the same as pressing the button.
                exitSystem();
                super.onExit(activity);
            }
        });

        // This binding must stay paired with detachView in onDismiss.
        mExitPrensterImpl.attachView(this);

    }

    @Override
    protected void initViews() {
        tvExitTitle = findView(R.id.tv_exit_title);
        tvConfirm = findView(R.id.tv_exit_no);
        tvExitTitle.setText(titleMessage);
        tvConfirm.setText("确定");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gank_alert_message;
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        // Only the confirm view is registered for clicks, and its label is set to 确定 in initViews.
        if (id == R.id.tv_exit_no) {
            exitSystem();
        }
    }

    /**
     * Returns true when less than 500 ms have passed since the last call, for example calls at
     * 1000 and 1300 give 300 and return true. Every call, fast or not, resets lastClickTime.
     */
    public boolean isFastClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }

    private void exitSystem() {
        // The dialog is dismissed before the process is killed, so the dismiss handling runs
        // first.
        dismiss();
        ActivityUtil.getInstance().killAppProcess(mContext);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setSdkExitListener(SdkExitListener sdkExitListener){
        this.mSdkExitListener = sdkExitListener;
    }

    public void setBaseFloat(AssitantFloatAlert assitantFloatAlert){
        this.assitantFloatDialog = assitantFloatAlert;
    }

    @Override
    public void exitSccuess() {

    }

    @Override
    public void exitFail() {

    }

    @Override
    public void showAppInfo() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unbinds the presenter before the base dismiss handling runs.
        mExitPrensterImpl.detachView();
        super.onDismiss(dialog);
    }
}
