/*
 * Writes error-level log lines under the GankSdk tag unless a tag is given.
 */
package gank.com.andriodgamesdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "GankSdk";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null tag or message into "null".
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
