/*
 * Callback for login, receiving the logged-in User or an error string.
 */
package com.renribex.sdkcommunication.listener;

import com.renribex.sdkcommunication.entity.User;

public interface SdkLoginListener {
    void onLoginSuccess(User sdkUser);
    void onError(String error);

}
