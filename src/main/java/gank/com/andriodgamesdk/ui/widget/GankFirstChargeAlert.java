/*
 * Prompts the user to bind their account, naming it by the user's nickname, in a dialog that
 * touches outside cannot cancel. The confirm button opens a PhoneBindAlert and closes this dialog,
 * and the cancel button just closes it. Because onBackPressed calls dismiss() itself, the back key
 * still closes the dialog even though setCancelable(false) is set. Sizing follows GameConfig's
 * orientation: 700 in landscape, and the full phone width through setDialogWidthPor in portrait.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.utils.DialogUtil;
import gank.com.andriodgamesdk.utils.GankAppUtils;

public class GankFirstChargeAlert extends Dialog implements View.OnClickListener {
    private Context mContext;
    private User user;
    private Activity mActivity;

    public GankFirstChargeAlert(Context context, User user) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.getInstance().addDialog(this);
        setContentView(R.layout.gank_alert_charge_first);

        if(GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(params);
        }

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        initView();

        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE))
            GankAppUtils.setDialogWidth(mContext, this, 700);
        else
            GankAppUtils.setDialogWidthPor(mContext, this, GankAppUtils.getPhoneWidthPixels(mContext));

    }

    private void initView(){
        // Formats the nickname into the switch_bind_accont string resource, which must contain one
        // format placeholder.
        String accontStr = String.format(this.mContext.getResources().getString(R.string.switch_bind_accont), user.getNickname());
        TextView tvBind = findViewById(R.id.tv_switch_bindaccont);
        tvBind.setText(accontStr);

        TextView tvBindSure = findViewById(R.id.tv_switch_bind);
        tvBindSure.setOnClickListener(this);

        TextView tvBindCancel = findViewById(R.id.tv_gank_bind_cancel);
        tvBindCancel.setOnClickListener(this);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_switch_bind) {
            // The cast requires the dialog's Context to be an Activity. The bind dialog is shown
            // before this one is dismissed.
            PhoneBindAlert phoneBindAlert = new PhoneBindAlert(mContext, (Activity) mContext);
            phoneBindAlert.show();
            this.dismiss();
        } else if(id == R.id.tv_gank_bind_cancel) {
            this.dismiss();
        }
    }
}
