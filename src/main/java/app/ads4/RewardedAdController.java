/*
 * Shows a rewarded ad through the loader that the constructor builds for ad type 4. showRewarded
 * takes the loaded ad, stamps its bid info with a fixed placement name and reports it. It then
 * checks provider init, load state, expiry and the current ad in that order, and the first check
 * that fails reports its show error. When every check passes, the ad is shown from a
 * main-dispatcher coroutine. show forwards to showRewarded.
 */
package app.ads4;

import android.app.Activity;

import kotlinx.coroutines.GlobalScope;

import app.ads3.AdProviderIad1004134;
import app.ads3.AdLoader2;
import app.ads3.AdProvider;
import adload.BidState;
import app.ads3.SecondaryAdLoader;
import app.ads3.ShowAdWithTimerCoroutine;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import app.listeners.ShowListener;

import adlistener.BidAdListener;

import admodel.AdBidInfo;
import admodel.AdConfig2;

import app.ads3.AdapterBase;

import support.AppUtils;

import app.download.ViewFinder;

public final class RewardedAdController extends AdController {
    public RewardedAdController() {
        super(4, new AdProviderIad1004134());
    }

    public final BidAdListener showRewarded(Activity activity, String str, ShowListener showListener) {
        AdProviderIad1004134 rewardedAdLoader = (AdProviderIad1004134) ((AdLoader2) this.store);
        // When takeLoaded returns null, every step below is skipped and null is returned with no
        // error reported.
        SecondaryAdLoader secondaryAdLoader = (SecondaryAdLoader) rewardedAdLoader.takeLoaded(showListener);
        if (secondaryAdLoader != null) {
            secondaryAdLoader.bidResult = showListener;
            AdBidInfo adBidInfo = secondaryAdLoader.adInfo;
            // The fixed name replaces whatever placement string the caller passes, including the
            // one forwarded by show.
            adBidInfo.placementName = "Libri_Unlock_Reward";
            ViewFinder.report(adBidInfo);
            AdConfig2 adConfig = secondaryAdLoader.adConfig;
            AdProvider forIndex = adConfig != null ? AppUtils.forIndex(adConfig.providerIndex) : null;
            if (forIndex == null || !forIndex.isSucceeded()) {
                secondaryAdLoader.onShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
            } else if (secondaryAdLoader.state != BidState.OM_SUCCESS) {
                secondaryAdLoader.onShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
            } else if (secondaryAdLoader.isExpired()) {
                secondaryAdLoader.onShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
            } else {
                AdapterBase adapterBase = secondaryAdLoader.currentAd;
                if (adapterBase != null) {
                    // The launch on the main dispatcher runs asynchronously, so the returned
                    // listener comes back before the ad appears.
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowAdWithTimerCoroutine(secondaryAdLoader, adapterBase, activity, null));
                } else {
                    secondaryAdLoader.onShowError(-20011, "ERROR_AD_SHOW_NULL");
                }
            }
        }
        if (secondaryAdLoader != null) {
            // The taken ad is handed back to the cache after the checks, in both the shown and the
            // error cases.
            rewardedAdLoader.store.checkCanLoad(secondaryAdLoader);
        }
        return secondaryAdLoader;
    }

    /** Shows the loaded ad for the placement; null when none is loaded (see showRewarded). */
    public final BidAdListener show(Activity activity, String placement, ShowListener showListener) {
        return showRewarded(activity, placement, showListener);
    }
}
