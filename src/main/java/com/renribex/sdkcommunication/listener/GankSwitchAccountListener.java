/*
 * Callback for an account switch, giving the new User or a failure message.
 */
package com.renribex.sdkcommunication.listener;

import com.renribex.sdkcommunication.entity.User;

public interface GankSwitchAccountListener {
    void onSuccess(User user);
    void onFailed(String message);
}
