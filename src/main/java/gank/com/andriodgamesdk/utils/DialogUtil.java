package gank.com.andriodgamesdk.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's dialogs so that exit() can dismiss those still open.
 */
public class DialogUtil {
    private static final DialogUtil mInstance = new DialogUtil();
    private final List<Dialog> mDialogs = new ArrayList<>();

    public static DialogUtil getInstance() {
        return mInstance;
    }

    public void addDialog(Dialog dialog) {
        mDialogs.add(dialog);
    }

    public void exit() {
        for (Dialog dialog : mDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mDialogs.clear();
    }
}
