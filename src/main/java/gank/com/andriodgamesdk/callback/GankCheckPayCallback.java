/*
 * Callback for a payment check: onSuccess receives a boolean outcome, and onError signals a
 * failure.
 */
package gank.com.andriodgamesdk.callback;

public interface GankCheckPayCallback {

    void onSuccess(boolean success);

    void onError();
}
