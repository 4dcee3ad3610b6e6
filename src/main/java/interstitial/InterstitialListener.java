package interstitial;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

import app.ads3.InterstitialAdapter3;

/**
 * The TopOn interstitial's listener for an InterstitialAdapter3: passes load, show, click and close to the adapter's
 * ad state (AdStateHelper), which tells the adapter's callback. adUnitId is the unit the adapter loads; kind 0 is the
 * only kind the adapter makes.
 */
public final class InterstitialListener implements ATInterstitialListener {
    public final InterstitialAdapter3 adapter;
    public final String adUnitId;
    public final int kind;

    public InterstitialListener(InterstitialAdapter3 adapter, String adUnitId, int kind) {
        this.adapter = adapter;
        this.adUnitId = adUnitId;
        this.kind = kind;
    }

    @Override
    public void onInterstitialAdLoaded() {
        adapter.onLoaded();
    }

    @Override
    public void onInterstitialAdLoadFail(AdError error) {
        adapter.onLoadFailed(error != null ? parseCode(error.getCode()) : -1, error != null ? error.getDesc() : "");
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo info) {
        adapter.onClicked();
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo info) {
        adapter.onShown();
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo info) {
        adapter.onClosed();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError error) {
        adapter.onShowFailed(error != null ? parseCode(error.getCode()) : -1, error != null ? error.getDesc() : "");
    }

    /** TopOn error codes are strings of digits; anything else is -1. */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
