/*
 * Reports the OAID through the AppIdsUpdater given to the constructor; getDeviceIds always answers
 * "".
 */
package gank.com.andriodgamesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * OAID helper. The MSA OAID library is not part of this build, so the OAID is answered as ""
 * (asynchronously, as the library would).
 */
public class OAIDHelper {
    private final AppIdsUpdater mUpdater;

    public OAIDHelper(AppIdsUpdater updater, String libName) {
        this.mUpdater = updater;
    }

    public void getDeviceIds(Context context) {
        // Posting to the main looper delivers the answer after getDeviceIds returns, on the main
        // thread, even when it is called from another thread.
        new Handler(Looper.getMainLooper()).post(() -> mUpdater.onIdsValid(""));
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
