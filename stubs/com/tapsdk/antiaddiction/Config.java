// Stand-in for the TapTap SDK v3 anti-addiction configuration (com.tapsdk.antiaddiction.Config).
package com.tapsdk.antiaddiction;

public class Config {
    public final String clientId;
    public final boolean showSwitchAccount;
    public final boolean useAgeRange;

    private Config(Builder b) {
        clientId = b.clientId;
        showSwitchAccount = b.showSwitchAccount;
        useAgeRange = b.useAgeRange;
    }

    public static class Builder {
        private String clientId;
        private boolean showSwitchAccount;
        private boolean useAgeRange;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            showSwitchAccount = show;
            return this;
        }

        public Builder useAgeRange(boolean use) {
            useAgeRange = use;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
