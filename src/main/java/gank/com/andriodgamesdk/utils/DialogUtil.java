/*
 * Tracks dialogs for a global close: addDialog registers one, and exit() dismisses those still
 * showing and then forgets them all.
 */
package gank.com.andriodgamesdk.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the SDK's dialogs (weakly, so a closed one can go) so that exit() can dismiss those still
 * open.
 */
public class DialogUtil {
    private static final DialogUtil mInstance = new DialogUtil();
    /**
     * Weak keys let a dialog dropped elsewhere be collected without being removed here; adding the
     * same dialog twice keeps one entry.
     */
    private final Set<Dialog> mDialogs = Collections.newSetFromMap(new WeakHashMap<>());

    public static DialogUtil getInstance() {
        return mInstance;
    }

    public void addDialog(Dialog dialog) {
        mDialogs.add(dialog);
    }

    public void exit() {
        // Iterates a copy, because entries of the weak set can vanish while it is walked.
        for (Dialog dialog : new ArrayList<>(mDialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mDialogs.clear();
    }
}
