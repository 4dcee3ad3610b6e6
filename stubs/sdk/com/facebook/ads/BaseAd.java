// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): what every ad here does: a load never fills.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd implements Ad {
    private final String placementId;

    protected BaseAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void destroy() {
    }

    protected void noFill(AdListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, AdError.NO_FILL));
    }

    /** The load settings of an ad: a bid and a listener. */
    public static class LoadConfig<B extends LoadConfig<B>> {
        String bid;
        AdListener listener;

        @SuppressWarnings("unchecked")
        public B withBid(String bid) {
            this.bid = bid;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        protected B listener(AdListener listener) {
            this.listener = listener;
            return (B) this;
        }
    }
}
