/*
 * Implementations continue the startup flow once the agreement step completes.
 */
package com.jalrania.nws.api.privacysupport;

/**
 * Called when the agreement is accepted (or the init that waits on it has finished).
 */
public interface PrivacyCallback {
    void onAgree();
}
