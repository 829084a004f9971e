// Stand-in for the Aliyun phone-number auth log reporter (com.mobile.auth.gatewayauth.PnsReporter).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    /**
     * Ignored here; the real reporter switches the kit's logging on or off.
     */
    public void setLoggerEnable(boolean enable) {
    }
}
