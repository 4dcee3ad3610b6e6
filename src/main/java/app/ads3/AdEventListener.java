/*
 * Relays AdMob AdListener events to the ad object it was built for. Variant 0 treats that object
 * as an AdMobBannerAd and any other variant as a NativeAdAdapter, so each callback casts it and
 * forwards the event. The suppressOpen flag persists between callbacks and keeps a click followed
 * by an open from being reported twice. On a successful load, variant 0 also records revenue,
 * rounds the live price into a floor bucket, settles on a price and marks the banner ready. On a
 * failed load, any positive price is recorded before the failure is passed on.
 */
package app.ads3;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.HashMap;

import state.AdStateHelper;

public final class AdEventListener extends AdListener {
    /**
     * Typed as AdStateHelper but set from an AdapterBase. Each callback casts it to the class
     * chosen by variant, so a mismatched pairing throws ClassCastException on the first event.
     */
    public final AdStateHelper adapter;

    /**
     * 0 selects the banner path; every other value selects the native path.
     */
    public final int variant;

    public final String adUnitId;
    /**
     * Set by a click and cleared by close, impression and open. While it is set, onAdOpened skips
     * its own click report.
     */
    public boolean suppressOpen;

    public AdEventListener(AdapterBase adapter, String adUnitId, int variant) {
        this.variant = variant;
        this.adUnitId = adUnitId;
        this.adapter = adapter;
    }

    @Override
    public final void onAdClicked() {
        int mode = variant;
        AdStateHelper owner = adapter;
        switch (mode) {
            case 0:
                super.onAdClicked();
                // Set before reporting, so an open event that follows this click does not report
                // the click again.
                suppressOpen = true;
                ((AdMobBannerAd) owner).reportClick();
                return;
            default:
                super.onAdClicked();
                suppressOpen = true;
                ((NativeAdAdapter) owner).reportClick();
                return;
        }
    }

    @Override
    public final void onAdClosed() {
        int mode = variant;
        AdStateHelper owner = adapter;
        switch (mode) {
            case 0:
                super.onAdClosed();
                // Cleared so that the first open after a close counts as a click again.
                suppressOpen = false;
                ((AdMobBannerAd) owner).reportClose();
                return;
            default:
                super.onAdClosed();
                suppressOpen = false;
                ((NativeAdAdapter) owner).reportClose();
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        int mode = variant;
        String unitId = adUnitId;
        AdStateHelper owner = adapter;
        switch (mode) {
            case 0:
                {
                    super.onAdFailedToLoad(error);
                    AdMobBannerAd banner = (AdMobBannerAd) owner;
                    double price = banner.priceRatio;
                    // Prices at or below 1e-09 count as no price and are not recorded. The failure
                    // is reported either way, with the SDK's code and message.
                    if (price > 1e-09) {
                        AdStatsStore.addBidRevenue(unitId, price);
                    }
                    banner.failLoad(error.getCode(), error.getMessage());
                    return;
                }
            default:
                {
                    super.onAdFailedToLoad(error);
                    NativeAdAdapter nativeAd = (NativeAdAdapter) owner;
                    double price = nativeAd.ecpm;
                    if (price > 1e-09) {
                        AdStatsStore.addBidRevenue(unitId, price);
                    }
                    nativeAd.failLoad(error.getCode(), error.getMessage());
                    return;
                }
        }
    }

    @Override
    public final void onAdImpression() {
        int mode = variant;
        AdStateHelper owner = adapter;
        switch (mode) {
            case 0:
                {
                    super.onAdImpression();
                    suppressOpen = false;
                    AdMobBannerAd banner = (AdMobBannerAd) owner;
                    // If the banner has not been shown yet, the impression is stored in
                    // deferredShow instead of completing the show now.
                    if (banner.shown) {
                        banner.onShowSuccess();
                    } else {
                        banner.deferredShow = true;
                    }
                    return;
                }
            default:
                super.onAdImpression();
                suppressOpen = false;
                ((NativeAdAdapter) owner).onShowSuccess();
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (variant) {
            case 0:
                {
                    super.onAdLoaded();
                    AdMobBannerAd banner = (AdMobBannerAd) adapter;
                    BaseAdView adView = banner.adView;
                    ResponseInfo responseInfo;
                    AdapterResponseInfo loadedAdapterResponseInfo;
                    String adSourceId;
                    // A null at any step of the chain (view, response info, loaded adapter info,
                    // source id) leaves the source id empty instead of throwing.
                    if (adView == null || (responseInfo = adView.getResponseInfo()) == null
                            || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
                            || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
                        adSourceId = "";
                    }
                    banner.placementId = adSourceId;
                    HashMap prices = CachedValueStore.cache;
                    String unitId = adUnitId;
                    // The price stored earlier for this unit. It is used when it beats the live
                    // price or when there is no live price.
                    double cachedPrice = CachedValueStore.getDouble(unitId);
                    double price = banner.priceRatio;
                    if (price > 1e-09) {
                        AdStatsStore.addLoadRevenue(unitId, price);
                        double current = banner.priceRatio;
                        // Bands: 80 and up use a step of 10, 40 to 80 a step of 5, 24 to 40 a step
                        // of 4, 9 to 24 a step of 3, 5 to 9 whole units, and below 5 halves. For
                        // example, 57.3 becomes 55, 13.7 becomes 12 and 6.8 becomes 6.
                        int step;
                        int floored;
                        double bucket;
                        // Rounds the price down to a step that grows with the price.
                        if (current >= 80.0) {
                            step = 10;
                            floored = (int) (current / step) * step;
                            bucket = floored;
                        } else if (current >= 40.0) {
                            step = 5;
                            floored = (int) (current / step) * step;
                            bucket = floored;
                        } else if (current >= 24.0) {
                            step = 4;
                            floored = (int) (current / step) * step;
                            bucket = floored;
                        } else if (!(current >= 9.0)) {
                            if (current >= 5.0) {
                                floored = (int) current;
                                bucket = floored;
                            } else {
                                // Below 5 the price is floored to a multiple of 0.5, so 2.7 gives
                                // 2.5 and 0.3 gives 0.
                                bucket = 0.5 * (int) (current / 0.5);
                            }
                        } else {
                            step = 3;
                            floored = (int) (current / step) * step;
                            bucket = floored;
                        }
                        // A bucket under 0.01, such as the 0 that a price of 0.3 gives, is raised
                        // to 0.01, so the floor is never zero.
                        banner.floorPrice = bucket < 0.01 ? 0.01 : bucket;
                        // The banner takes the higher of the live and cached prices. For example,
                        // a live 3.2 against a cached 4.0 updates the price to 4.0.
                        if (current > cachedPrice) {
                            banner.updatePrice(current);
                        } else {
                            banner.updatePrice(cachedPrice);
                        }
                    } else if (cachedPrice > 1e-09) {
                        banner.updatePrice(cachedPrice);
                    }
                    // Must run after placementId is assigned above, because the text is looked up
                    // by that source id.
                    banner.setFormattedPrice(app.util.BrowserHelpers.averagePriceText(banner.placementId));
                    // Called last, once price, floor and text are all in place.
                    banner.markReady();
                    return;
                }
            default:
                super.onAdLoaded();
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        int mode = variant;
        AdStateHelper owner = adapter;
        switch (mode) {
            case 0:
                super.onAdOpened();
                // An open with no click just before it is reported as a click. An open right after
                // a click is not. The flag is reset in both cases.
                if (!suppressOpen) {
                    ((AdMobBannerAd) owner).reportClick();
                }
                suppressOpen = false;
                return;
            default:
                super.onAdOpened();
                if (!suppressOpen) {
                    ((NativeAdAdapter) owner).reportClick();
                }
                suppressOpen = false;
                return;
        }
    }
}
