// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): the init settings.
package com.bytedance.sdk.openadsdk.api.init;

/**
 * Only appId is kept; in this stub appIcon, useTextureView, supportMultiProcess and debugLog
 * ignore their arguments, unlike Pangle, which applies them at init.
 */
public final class PAGConfig {
    private final String appId;

    PAGConfig(Builder builder) {
        appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int icon) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder debugLog(boolean debug) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
