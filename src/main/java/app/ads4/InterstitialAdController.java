/*
 * Shows an interstitial through the loader that the constructor builds for ad type 2, a
 * LoggingAdapter made from the constructor's string. showInterstitial takes the loaded ad, stamps
 * its bid info with the caller's placement name and reports it. It then checks provider init, load
 * state, expiry and the current adapter in that order, and the first check that fails reports its
 * show error on the ad. When every check passes, the ad is shown from a main-dispatcher coroutine.
 * show is a plain alias.
 */
package app.ads4;

import android.app.Activity;

import kotlinx.coroutines.GlobalScope;

import app.ads3.AdLoader2;
import app.ads3.AdProvider;
import adload.BidState;
import app.ads3.LoggingAdapter;
import app.ads3.ModularAdLoader;
import app.ads3.ShowTimerContinuation;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import app.listeners.ShowListener;

import adlistener.BidAdListener;

import admodel.AdBidInfo;
import admodel.AdConfig2;

import app.ads3.AdapterBase;

import support.AppUtils;

import app.download.ViewFinder;

public final class InterstitialAdController extends AdController {
    public InterstitialAdController(String str) {
        super(2, new LoggingAdapter(str));
    }

    public final BidAdListener showInterstitial(Activity activity, String str, ShowListener showListener) {
        LoggingAdapter loggingAdapter = (LoggingAdapter) ((AdLoader2) this.store);
        // A null result skips every step below; no error is reported and null is returned to the
        // caller.
        ModularAdLoader modularAdLoader = (ModularAdLoader) loggingAdapter.takeLoaded(showListener);
        if (modularAdLoader != null) {
            modularAdLoader.bidResult = showListener;
            AdBidInfo adBidInfo = modularAdLoader.adInfo;
            adBidInfo.placementName = str;
            ViewFinder.report(adBidInfo);
            AdConfig2 adConfig = modularAdLoader.adConfig;
            // If the config is missing or its provider index resolves to nothing, forIndex stays
            // null and the SDK-not-initialised error fires.
            AdProvider forIndex = adConfig != null ? AppUtils.forIndex(adConfig.providerIndex) : null;
            if (forIndex == null || !forIndex.isSucceeded()) {
                modularAdLoader.onShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
            } else if (modularAdLoader.state != BidState.OM_SUCCESS) {
                modularAdLoader.onShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
            } else if (modularAdLoader.isExpired()) {
                modularAdLoader.onShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
            } else {
                AdapterBase adapterBase = modularAdLoader.currentAdapter;
                if (adapterBase != null) {
                    // The show is launched in GlobalScope on the main dispatcher, so the returned
                    // listener comes back before the ad is displayed.
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowTimerContinuation(modularAdLoader, adapterBase, activity, null));
                } else {
                    modularAdLoader.onShowError(-20011, "ERROR_AD_SHOW_NULL");
                }
            }
        }
        if (modularAdLoader != null) {
            // The taken ad is handed back to the cache whether the show was launched or failed one
            // of the checks.
            loggingAdapter.store.checkCanLoad(modularAdLoader);
        }
        return modularAdLoader;
    }

    /** Shows the loaded ad for the placement; null when none is loaded (see showInterstitial). */
    public final BidAdListener show(Activity activity, String placement, ShowListener showListener) {
        return showInterstitial(activity, placement, showListener);
    }
}
