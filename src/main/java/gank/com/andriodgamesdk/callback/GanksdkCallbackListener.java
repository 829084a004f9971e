/*
 * Base for SDK callbacks with success, error and exit.
 */
package gank.com.andriodgamesdk.callback;

import android.app.Activity;

/**
 * Generic SDK callback. onExit is concrete so that subclasses can call super.onExit, which closes
 * the activity.
 */
public abstract class GanksdkCallbackListener {

    public abstract void onSucceed(Activity activity, Object obj);

    public abstract void onError(Activity activity, int errorCode, String message);

    /**
     * The default exit finishes the given activity.
     */
    public void onExit(Activity activity) {
        activity.finish();
    }
}
