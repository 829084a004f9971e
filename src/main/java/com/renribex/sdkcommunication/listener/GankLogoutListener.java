/*
 * Callback for a logout attempt: success, or failure with a message.
 */
package com.renribex.sdkcommunication.listener;

public interface GankLogoutListener {
    void onSuccess();
    void onFailed(String message);
}
