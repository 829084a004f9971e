/*
 * A single shared instance holds the title, message and button texts, set through chained setters,
 * and showConnectDialog (or create) builds an AlertDialog from a custom layout using them. Each
 * show first closes any earlier dialog, then does nothing if the cancel button was pressed under
 * 500 ms before. Confirm closes the dialog and calls the registered listener, while cancel only
 * closes it and records the time. The dialog width is chosen from GameConfig's current screen
 * orientation.
 */
package gank.com.andriodgamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renribex.sdkcommunication.GameConfig;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.utils.GankAppUtils;

public class LimitsDialog {

    private String title = "权限申请";
    private String message;
    private String sure;
    private String cancle;

    private static LimitsDialog instace;
    private Dialog tipDialog;
    private OnTipItemClickListener listener;

    /**
     * The first call creates the instance, and the second check under the class lock keeps two
     * threads that pass the outer test from each building one.
     */
    public static LimitsDialog getInstace() {
        if (instace == null) {
            synchronized (LimitsDialog.class) {
                if (instace == null) {
                    instace = new LimitsDialog();
                }
            }
        }
        return instace;
    }

    /**
     * Holds the elapsedRealtime value of the last cancel click and is read only by the throttle
     * check in showConnectDialog.
     */
    private float clickTiem = 0;
    private Context mContext;

    public void showConnectDialog(Context context) {


        // Runs before the throttle check, so a call that is throttled still closes the dialog
        // already on screen.
        dismiss();
        mContext = context;
        // For example, a cancel at 10,000 ms and a new show at 10,300 ms give 300 < 500, so
        // nothing is shown.
        if ((SystemClock.elapsedRealtime() - clickTiem) < 500) {
            return;
        }
        tipDialog = new AlertDialog.Builder(context).create();
        tipDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_limit_dialog, null, false);
        TextView tv_title = dialogView.findViewById(R.id.tv_sava_dialog_title);
        TextView tv_message = dialogView.findViewById(R.id.tv_sava_dialog_message);
        TextView tv_cancle = dialogView.findViewById(R.id.tv_sava_dialog_cancel);
        TextView tv_sure = dialogView.findViewById(R.id.tv_sava_dialog_confirg);

        // Empty texts keep whatever text the layout defines.
        if (!title.isEmpty()) {
            tv_title.setText(title);
        }
        if (message != null && !message.isEmpty()) {
            tv_message.setText(message);
        }


        // sure and cancle are read without a null check, so both must be set before showing.
        if (!cancle.isEmpty()) {
            tv_cancle.setText(cancle);
        }

        if (!sure.isEmpty()) {
            tv_sure.setText(sure);

        }
        dialogView.findViewById(R.id.tv_sava_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the 500 ms window in which later show calls are ignored.
                clickTiem = SystemClock.elapsedRealtime();
                tipDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the dialog first, then notifies the listener, if one is set.
                tipDialog.dismiss();
                if (listener != null) {
                    listener.sureClick();
                }

            }
        });


        // Consumes only the search key; the back key is not consumed here, and
        // setCancelable(false) below keeps it from closing the dialog.
        tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {// 监听按键
                    return true;
                }
                return false;
            }
        });

        //设置窗口背景
        tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tipDialog.show();
        tipDialog.setCancelable(false);
        // The custom view is installed after show(), replacing the AlertDialog's own content.
        tipDialog.getWindow().setContentView(dialogView);
        // In landscape the width is the fixed value 700; otherwise it is the full screen width in
        // pixels.
        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)) {
            GankAppUtils.setDialogWidth(context, tipDialog, 700);
        } else {
            GankAppUtils.setDialogWidthPor(context, tipDialog, GankAppUtils.getPhoneWidthPixels(context));
        }

    }


    /**
     * 关闭提示框
     */
    public void dismiss() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }

            // Dropping the reference makes a repeat call a no-op.
            tipDialog = null;
        }
    }

    public interface OnTipItemClickListener {
        void sureClick();
    }

    /**
     * Each setter returns this for chaining, and the values stay on the shared instance for later
     * shows.
     */
    public LimitsDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public LimitsDialog title(String title) {
        this.title = title;
        return this;
    }

    public LimitsDialog message(String masage) {
        this.message = masage;
        return this;
    }

    public LimitsDialog sure(String sure) {
        this.sure = sure;
        return this;
    }

    public LimitsDialog cancle(String cancle) {
        this.cancle = cancle;
        return this;
    }



    /**
     * Same as calling showConnectDialog.
     */
    public void create(Context context) {
        showConnectDialog(context);
    }

        /**
         * Draws its text in the sdk_privacy_color_red colour with no underline, using the context
         * given to the two-argument constructor.
         */
        class CliclSpan extends ClickableSpan {
            Context mContext;
            Integer mNum;

            public CliclSpan() {
            }

            public CliclSpan(Context context, Integer num) {
                mContext = context;
                mNum = num;
            }

            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    mNum.intValue();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.sdk_privacy_color_red));
                ds.setUnderlineText(false);
            }
        }

}
