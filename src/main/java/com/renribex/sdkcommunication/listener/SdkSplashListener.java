/*
 * An implementation is notified when the SDK splash finishes.
 */
package com.renribex.sdkcommunication.listener;

/**
 * Called once when the SDK splash closes.
 */
public interface SdkSplashListener {
    void onFinish();
}
