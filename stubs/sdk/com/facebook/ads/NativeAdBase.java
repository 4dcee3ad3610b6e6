// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): the common part of native ads; a load never fills.
package com.facebook.ads;

import android.view.View;

/**
 * Unlike Audience Network, loadAd here only posts NO_FILL, the advertiser name, body text and call
 * to action are always null, and unregisterView does nothing.
 */
public abstract class NativeAdBase extends BaseAd {
    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_COVER_IMAGE, AD_SUBTITLE, AD_BODY, AD_CALL_TO_ACTION, AD_SOCIAL_CONTEXT, AD_CHOICES_ICON, AD_OPTIONS_VIEW, AD_MEDIA;

        public static void tagView(View view, NativeComponentTag tag) {
            if (view != null) view.setTag(tag);
        }
    }

    protected NativeAdBase(String placementId) {
        super(placementId);
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        noFill(config.listener);
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void unregisterView() {
    }

    public static final class NativeLoadAdConfig {
        final AdListener listener;

        NativeLoadAdConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeLoadAdConfigBuilder extends LoadConfig<NativeLoadAdConfigBuilder> {
        public NativeLoadAdConfigBuilder withAdListener(NativeAdListener listener) {
            return listener(listener);
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
