/*
 * Callback with a single notification that an update was cancelled.
 */
package com.renribex.sdkcommunication.listener;

public interface GankUpdateListener {
    void onCancel();
}
