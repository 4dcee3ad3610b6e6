/*
 * Passes Facebook Audience Network native ad events to a NativeAdAdapter2: clicks go to
 * reportClick, loads to onAdLoaded, errors to onAdFailed with the SDK's code and message, and
 * logged impressions to onAdDisplayed. Media download events are ignored.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public final class NativeAdEventForwarder implements NativeAdListener {

    public final NativeAdAdapter2 delegate;

    public NativeAdEventForwarder(NativeAdAdapter2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        this.delegate.reportClick();
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        this.delegate.onAdLoaded();
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        int errorCode = adError.getErrorCode();
        String errorMessage = adError.getErrorMessage();
        this.delegate.onAdFailed(errorCode, errorMessage);
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        this.delegate.onAdDisplayed();
    }
}
