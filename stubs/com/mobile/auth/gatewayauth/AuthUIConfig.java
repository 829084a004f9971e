// Stand-in for the Aliyun phone-number auth page look (com.mobile.auth.gatewayauth.AuthUIConfig). The stand-in draws
// no auth page, so the builder takes every setting the callers give and keeps none of them.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    private AuthUIConfig() {
    }

    public static class Builder {
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            return this;
        }

        public Builder setCheckBoxHeight(int v) {
            return this;
        }

        public Builder setCheckBoxWidth(int v) {
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            return this;
        }

        public Builder setDialogBottom(boolean v) {
            return this;
        }

        public Builder setDialogHeight(int v) {
            return this;
        }

        public Builder setDialogWidth(int v) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            return this;
        }

        public Builder setLogBtnLayoutGravity(int v) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            return this;
        }

        public Builder setLogBtnText(String v) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            return this;
        }

        public Builder setNavHidden(boolean v) {
            return this;
        }

        public Builder setNavReturnHidden(boolean v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setNumberLayoutGravity(int v) {
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] v) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v) {
            return this;
        }

        public Builder setPrivacyTextSizeDp(int v) {
            return this;
        }

        public Builder setProtocolGravity(int v) {
            return this;
        }

        public Builder setProtocolLayoutGravity(int v) {
            return this;
        }

        public Builder setScreenOrientation(int v) {
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            return this;
        }

        public Builder setWebNavColor(int v) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
