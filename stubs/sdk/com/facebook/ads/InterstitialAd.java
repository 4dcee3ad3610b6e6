// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): an interstitial; a load never fills.
package com.facebook.ads;

import android.content.Context;

/**
 * Unlike Audience Network, loadAd here only posts a NO_FILL error to the main thread, and show
 * displays nothing and returns false.
 */
public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        noFill(config.listener);
    }

    public boolean show() {
        return false;
    }

    public static final class InterstitialLoadAdConfig {
        final AdListener listener;

        InterstitialLoadAdConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialLoadConfigBuilder extends LoadConfig<InterstitialLoadConfigBuilder> {
        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return listener(listener);
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
