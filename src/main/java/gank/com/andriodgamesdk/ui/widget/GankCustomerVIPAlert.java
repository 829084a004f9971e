/*
 * Shows a given Bitmap, a scan image, in a small dialog that back or a tap outside can close.
 * Theme and width follow GameConfig's screen orientation. In landscape the window is first set to
 * MATCH_PARENT by WRAP_CONTENT, and then GankAppUtils narrows it to 700. In portrait the width is
 * the phone's pixel width minus 200. The bitmap is placed into the view once, during onCreate.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renribex.sdkcommunication.GameConfig;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.utils.DialogUtil;
import gank.com.andriodgamesdk.utils.GankAppUtils;

public class GankCustomerVIPAlert extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Bitmap bitmap;
    public GankCustomerVIPAlert(Context context, Bitmap bitmap) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.getInstance().addDialog(this);
        setContentView(R.layout.gank_view_alert_customer_vip);

        if(GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(params);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        initView();

        // In portrait, a 1080-pixel-wide phone gives a dialog width of 880.
        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE))
            GankAppUtils.setDialogWidth(mContext, this, 700);
        else
            GankAppUtils.setDialogWidth(mContext, this, GankAppUtils.getPhoneWidthPixels(mContext) - 200);

    }

    private void initView(){
        ImageView ivCode = findViewById(R.id.gank_vip_scan);
        ivCode.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_next_quick) {

        }
    }
}
