/*
 * Stateless helpers that read the app label and display metrics from the given context and set a
 * dialog window's width.
 */
package gank.com.andriodgamesdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * App-name, screen and dialog-size helpers.
 */
public class GankAppUtils {

    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static int getPhoneWidthPixels(Context context) {
        // Reads the current display metrics, so width and height swap when the orientation
        // changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up: 301 px at density 2.0 is 150.5 + 0.5 = 151 dp, while 300 px gives 150.5,
        // cut to 150.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setDialogWidth(Context context, Dialog dialog, int width) {
        // Needs the dialog's window. Width is in pixels or a LayoutParams constant such as
        // MATCH_PARENT.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Does exactly what setDialogWidth does.
     */
    public static void setDialogWidthPor(Context context, Dialog dialog, int width) {
        setDialogWidth(context, dialog, width);
    }
}
