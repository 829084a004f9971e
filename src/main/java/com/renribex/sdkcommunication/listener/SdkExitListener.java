/*
 * Implementations receive the player's choice in the exit dialog.
 */
package com.renribex.sdkcommunication.listener;

/**
 * Exit-dialog outcome: onExit when the player confirms (the app then ends), onCancel when the
 * dialog is closed without exiting.
 */
public interface SdkExitListener {
    void onExit();

    void onCancel();
}
