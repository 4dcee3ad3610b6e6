/*
 * Shows a native ad inside a view group through the loader that the constructor builds for ad type
 * 3. showNative takes a loaded ad, stamps its bid info with the caller's placement name and
 * reports it. It then checks provider init, load state, expiry and adapter presence in that order,
 * and the first check that fails reports its show error. When every check passes, a
 * main-dispatcher coroutine renders the ad with the given container. When nothing is loaded, the
 * callback is queued on the cache for the loader's placement instead.
 */
package app.ads4;

import android.app.Activity;
import android.view.ViewGroup;

import format.TemperatureFormat;

import kotlinx.coroutines.GlobalScope;

import app.ads3.IadPubAdSource;
import app.ads3.AdCache;
import app.ads3.AdLoader2;
import app.ads3.AdProvider;
import adload.BidState;
import app.ads3.InterstitialController;
import app.ads3.ShowAdContinuation;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import nativead.NativeAdContainer;

import admodel.AdBidInfo;
import admodel.AdConfig2;

import app.ads3.AdapterBase;

import support.AppUtils;

import app.download.ViewFinder;

public final class NativeAdController extends AdController {
    public NativeAdController() {
        super(3, new IadPubAdSource());
    }

    public final InterstitialController showNative(Activity activity, ViewGroup viewGroup, NativeAdContainer nativeAdContainer, String str, TemperatureFormat temperatureFormat) {
        InterstitialController interstitialController;
        AdProvider forIndex;
        IadPubAdSource iadPubAdSource = (IadPubAdSource) ((AdLoader2) this.store);
        // takeLoaded receives the callback as well; a null result leads to the else branch at the
        // end, where that callback is queued.
        InterstitialController interstitialController2 = (InterstitialController) iadPubAdSource.takeLoaded(temperatureFormat);
        if (interstitialController2 != null) {
            interstitialController = interstitialController2;
            interstitialController2.bidResult = temperatureFormat;
            AdBidInfo adBidInfo = interstitialController2.adInfo;
            adBidInfo.placementName = str;
            ViewFinder.report(adBidInfo);
            AdConfig2 adConfig = interstitialController2.adConfig;
            // The inner expression is true only for a present config whose provider index resolves
            // to a provider reporting success; any other case gives the SDK-not-initialised error.
            if (!((adConfig == null || (forIndex = AppUtils.forIndex(adConfig.providerIndex)) == null || !forIndex.isSucceeded()) ? false : true)) {
                interstitialController2.onShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
            } else if (interstitialController2.state != BidState.OM_SUCCESS) {
                interstitialController2.onShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
            } else if (interstitialController2.isExpired()) {
                interstitialController2.onShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
            } else {
                AdapterBase adapterBase = interstitialController2.adapter;
                if (adapterBase != null) {
                    // The coroutine receives the view group and the native container so the ad is
                    // laid out on the main thread after this method returns.
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowAdContinuation(adapterBase, activity, viewGroup, nativeAdContainer, interstitialController2, null));
                } else {
                    interstitialController2.onShowError(-20011, "ERROR_AD_SHOW_NULL");
                }
            }
        } else {
            interstitialController = null;
        }
        AdCache adCache = iadPubAdSource.store;
        if (interstitialController != null) {
            adCache.checkCanLoad(interstitialController);
        } else {
            // With nothing loaded, the callback is kept on the cache under the loader's placement
            // id, not under the passed name.
            adCache.addCallback(iadPubAdSource.placementId, temperatureFormat);
        }
        return interstitialController;
    }
}
