/*
 * Forwards the interstitial SDK's events to InterstitialAdapter4. Impressions, clicks, dismissal,
 * successful load and load errors map to the matching adapter calls, with the SDK's error code and
 * message passed on unchanged. The displayed event is ignored.
 */
package app.ads3;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialListener implements InterstitialAdListener {
    @Override
    public void onLoggingImpression(final Ad ad) {
        this.adapter.logImpression();
    }

    @Override
    public void onInterstitialDisplayed(final Ad ad) {
    }

    @Override
    public void onError(final Ad ad, final AdError adError) {
        int errorCode = adError.getErrorCode();
        String message = adError.getErrorMessage();
        this.adapter.failLoad(errorCode, message);
    }

    @Override
    public void onAdClicked(final Ad ad) {
        this.adapter.logClick();
    }

    @Override
    public void onInterstitialDismissed(final Ad ad) {
        this.adapter.dismiss();
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        this.adapter.markLoaded();
    }

    public final InterstitialAdapter4 adapter;

    public InterstitialListener(InterstitialAdapter4 adapter) {
        super();
        this.adapter = adapter;
    }

}
