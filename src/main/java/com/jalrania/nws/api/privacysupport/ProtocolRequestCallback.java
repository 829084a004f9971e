/*
 * Privacy reads the requested type and then reports content, closing or failure through these
 * methods.
 */
package com.jalrania.nws.api.privacysupport;

/**
 * Receives the protocol content that Privacy asks for.
 */
public interface ProtocolRequestCallback {
    String getProtocolType();

    void onCallbackProtocolResult(ProtocolResult result);

    void onProtocolClose();

    void onFail(int code, String msg);
}
