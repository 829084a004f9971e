package com.renribex.sdkcommunication.listener;

/**
 * Marks the SDK controller; it declares no method of its own.
 */
public interface SdkControllorListener {
}
