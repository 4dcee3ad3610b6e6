// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): a native banner; a load never fills.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }
}
