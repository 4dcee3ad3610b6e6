// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): a rewarded ad; a load never fills.
package com.facebook.ads;

import android.content.Context;

/**
 * Unlike Audience Network, loadAd here only posts NO_FILL, show plays nothing and returns false,
 * and withFailOnCacheFailureEnabled ignores its argument.
 */
public class RewardedVideoAd extends BaseAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        noFill(config.listener);
    }

    public boolean show() {
        return false;
    }

    public static final class RewardedVideoLoadAdConfig {
        final AdListener listener;

        RewardedVideoLoadAdConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class RewardedVideoAdLoadConfigBuilder extends LoadConfig<RewardedVideoAdLoadConfigBuilder> {
        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            return listener(listener);
        }

        public RewardedVideoAdLoadConfigBuilder withFailOnCacheFailureEnabled(boolean enabled) {
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }
}
