// Stand-in for the Aliyun phone-number auth custom view entry (com.mobile.auth.gatewayauth.AuthRegisterViewConfig).
// No page is drawn, so only the click callback is kept (PhoneNumberAuthHelper.clickCustomView calls it).
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    public final CustomInterface customInterface;

    private AuthRegisterViewConfig(CustomInterface customInterface) {
        this.customInterface = customInterface;
    }

    public static class Builder {
        private CustomInterface customInterface;

        public Builder setView(View view) {
            return this;
        }

        /**
         * Ignored here; the SDK places the view in the part of the auth page this id names.
         */
        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(customInterface);
        }
    }
}
