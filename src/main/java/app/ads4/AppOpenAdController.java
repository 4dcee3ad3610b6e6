/*
 * Shows an app-open ad through the loader that the constructor builds for ad type 5. showAppOpen
 * takes the loaded ad from that loader, stamps its bid info with a fixed placement name and
 * reports it. It then checks provider init, load state, expiry and adapter presence in that order,
 * and the first check that fails reports its show error on the ad. Only when every check passes
 * does the show start on the main dispatcher.
 */
package app.ads4;

import android.app.Activity;

import kotlinx.coroutines.GlobalScope;

import app.ads3.AdProviderIad1004097;
import app.ads3.AdLoader2;
import app.ads3.AdProvider;
import adload.BidState;
import app.ads3.PrimaryAdLoader;
import app.ads3.ShowAdDelayedAction;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import app.listeners.ShowListener;

import adlistener.BidAdListener;

import admodel.AdBidInfo;
import admodel.AdConfig2;

import app.ads3.AdapterBase;

import support.AppUtils;

import app.download.ViewFinder;

public final class AppOpenAdController extends AdController {
    public AppOpenAdController() {
        super(5, new AdProviderIad1004097());
    }

    public final BidAdListener showAppOpen(Activity activity, String str, ShowListener showListener) {
        AdProviderIad1004097 appOpenAdLoader = (AdProviderIad1004097) ((AdLoader2) this.store);
        // When takeLoaded returns null, nothing is stamped, reported or shown, and null is
        // returned.
        PrimaryAdLoader primaryAdLoader = (PrimaryAdLoader) appOpenAdLoader.takeLoaded(showListener);
        if (primaryAdLoader != null) {
            primaryAdLoader.bidResult = showListener;
            AdBidInfo adBidInfo = primaryAdLoader.adInfo;
            adBidInfo.placementName = "Ad_open";
            ViewFinder.report(adBidInfo);
            AdConfig2 adConfig = primaryAdLoader.adConfig;
            // A missing config and a provider index that resolves to nothing both end in the
            // SDK-not-initialised error below.
            AdProvider forIndex = adConfig != null ? AppUtils.forIndex(adConfig.providerIndex) : null;
            if (forIndex == null || !forIndex.isSucceeded()) {
                primaryAdLoader.onShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
            } else if (primaryAdLoader.state != BidState.OM_SUCCESS) {
                primaryAdLoader.onShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
            } else if (primaryAdLoader.isExpired()) {
                primaryAdLoader.onShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
            } else {
                AdapterBase adapterBase = primaryAdLoader.currentAd;
                if (adapterBase != null) {
                    // The show runs in a GlobalScope coroutine on the main dispatcher, so this
                    // method returns before the ad appears.
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowAdDelayedAction(primaryAdLoader, adapterBase, activity, null));
                } else {
                    primaryAdLoader.onShowError(-20011, "ERROR_AD_SHOW_NULL");
                }
            }
        }
        if (primaryAdLoader != null) {
            // The taken ad goes back to the loader's cache after the checks, whether the show
            // started or an error was reported.
            appOpenAdLoader.store.checkCanLoad(primaryAdLoader);
        }
        return primaryAdLoader;
    }
}
