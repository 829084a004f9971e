/*
 * Shows an account and password in a dialog that cannot be cancelled. Its single button may save a
 * screenshot of those credentials and then passes control on through PWDloginListener. The caller
 * must call setActivity and setNextListener before the button is pressed. A click uses both: the
 * activity for the screenshot and the listener for onNext.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.utils.DialogUtil;
import gank.com.andriodgamesdk.utils.GankAppUtils;
import gank.com.andriodgamesdk.utils.ScreenshotUtil;

public class PWDAlert extends Dialog implements View.OnClickListener {


    private Activity mActivity;
    public PWDloginListener pwdLoginListener;
    private String accStr;
    private String pwdStr;
    private Context mContext;
    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public PWDAlert(Context context, String acc, String pwd) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.accStr = acc;
        this.pwdStr = pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the dialog with the shared DialogUtil instance as soon as it is created.
        DialogUtil.getInstance().addDialog(this);
        setContentView(R.layout.view_alert_pwd);
        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)) {
            WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.FILL_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(p);     //设置生效
        }
        // Since the dialog is not cancellable, the base back handling does not close it;
        // onBackPressed dismisses it explicitly instead.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initView();
        // The landscape width is fixed at 700. In portrait the width is the phone width minus 200,
        // for example 1080 gives 880.
        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)) {
            GankAppUtils.setDialogWidth(mContext, this, 700);
        } else {
            GankAppUtils.setDialogWidth(mContext, this, GankAppUtils.getPhoneWidthPixels(mContext) - 200);
        }
    }

    private void initView() {
        TextView nickTextView = findViewById(R.id.gank_tv_acc);
        nickTextView.setText(accStr);
        TextView pwdTextView = findViewById(R.id.gank_tv_pwd);
        pwdTextView.setText(pwdStr);
        TextView loginBtnTextView = findViewById(R.id.tv_next_quick);
        loginBtnTextView.setOnClickListener(this);
    }


    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setNextListener(PWDloginListener pwdLoginListener) {
        this.pwdLoginListener = pwdLoginListener;
    }

    @Override
    public void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next_quick) {
            // Only checks the write-storage permission and never requests it. Without the
            // permission no screenshot is saved and SAVEPWD stays unset, but onNext still runs.
            int writePermission = mContext.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", mContext.getPackageName());
            /* 已经有存储权限了*/
            if (writePermission == PackageManager.PERMISSION_GRANTED) {
                // Captures the gank_ll_pwd view, which uses mActivity, so setActivity must already
                // have been called.
                ScreenshotUtil.saveScreenshorFromView(findViewById(R.id.gank_ll_pwd), mActivity);
                // The SAVEPWD flag records that a screenshot was saved.
                MvUtil.putBoolean(mContext, "SAVEPWD", true);
            }
            // pwdLoginListener must already be set here, because it is called without a null
            // check.
            pwdLoginListener.onNext();
            dismiss();
        }
    }

    interface PWDloginListener {
        void onNext();
    }


}
