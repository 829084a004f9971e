// Stand-in for the Aliyun phone-number auth custom layout entry (com.mobile.auth.gatewayauth.AuthRegisterXmlConfig).
// No page is drawn, so the layout is not kept.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    private AuthRegisterXmlConfig() {
    }

    public static class Builder {
        /**
         * Ignored; the SDK inflates the layout for the delegate.
         */
        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
