/*
 * Shows a banner inside a given layout through the loader that the constructor builds for ad type
 * 1. showBanner takes a loaded banner, stamps its bid info with the caller's placement name and
 * reports it. It then checks provider init, load state, expiry and adapter presence in that order,
 * and the first check that fails reports its show error. When every check passes, a
 * main-dispatcher coroutine places the banner. When no banner is loaded, the callback is queued on
 * the cache instead.
 */
package app.ads4;

import android.app.Activity;
import android.widget.RelativeLayout;

import format.TemperatureFormat;

import kotlinx.coroutines.GlobalScope;

import app.ads3.AdCache;
import app.ads3.AdLogReporter;
import app.ads3.AdLoader2;
import app.ads3.AdProvider;
import app.ads3.AdShowCoroutine;
import app.ads3.BannerAdapter2;
import adload.BidState;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import admodel.AdBidInfo;
import admodel.AdConfig2;

import app.ads3.AdapterBase;

import support.AppUtils;

import app.download.ViewFinder;

public final class BannerAdController extends AdController {
    public BannerAdController() {
        super(1, new AdLogReporter());
    }

    public final BannerAdapter2 showBanner(Activity activity, RelativeLayout relativeLayout, String str, TemperatureFormat temperatureFormat) {
        BannerAdapter2 bannerAdapter2;
        AdProvider forIndex;
        AdLogReporter adLogReporter = (AdLogReporter) ((AdLoader2) this.store);
        BannerAdapter2 bannerAdapter22 = (BannerAdapter2) adLogReporter.takeLoaded(temperatureFormat);
        if (bannerAdapter22 != null) {
            // bannerAdapter2 keeps the taken banner, or null, so the cache step after this branch
            // can tell which case ran.
            bannerAdapter2 = bannerAdapter22;
            bannerAdapter22.bidResult = temperatureFormat;
            AdBidInfo adBidInfo = bannerAdapter22.adInfo;
            adBidInfo.placementName = str;
            ViewFinder.report(adBidInfo);
            AdConfig2 adConfig = bannerAdapter22.adConfig;
            // The inner expression is true only when a config exists, its provider index resolves
            // and that provider reports success. Any other case becomes the SDK-not-initialised
            // error.
            if (!((adConfig == null || (forIndex = AppUtils.forIndex(adConfig.providerIndex)) == null || !forIndex.isSucceeded()) ? false : true)) {
                bannerAdapter22.onShowError(-20008, "ERROR_AD_SHOW_SDK_NO_INIT");
            } else if (bannerAdapter22.state != BidState.OM_SUCCESS) {
                bannerAdapter22.onShowError(-20009, "ERROR_AD_SHOW_NO_LOAD");
            } else if (bannerAdapter22.isExpired()) {
                bannerAdapter22.onShowError(-20010, "ERROR_AD_SHOW_EXPIRED");
            } else {
                AdapterBase adapterBase = bannerAdapter22.adapter;
                if (adapterBase != null) {
                    // The coroutine receives the layout and the activity so the banner is attached
                    // on the main thread; this method returns before that happens.
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new AdShowCoroutine(adapterBase, activity, relativeLayout, bannerAdapter22, null));
                } else {
                    bannerAdapter22.onShowError(-20011, "ERROR_AD_SHOW_NULL");
                }
            }
        } else {
            bannerAdapter2 = null;
        }
        AdCache adCache = adLogReporter.store;
        if (bannerAdapter2 != null) {
            adCache.checkCanLoad(bannerAdapter2);
        } else {
            // With nothing loaded, the callback is registered under the loader's own placement id,
            // not under the name passed in.
            adCache.addCallback(adLogReporter.placementId, temperatureFormat);
        }
        return bannerAdapter2;
    }
}
