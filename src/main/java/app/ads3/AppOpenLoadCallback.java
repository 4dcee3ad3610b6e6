/*
 * Receives the Google Mobile Ads app-open load result for one ad unit and feeds it back into its
 * AppOpenAdapter. On failure it books any positive bid price as bid revenue in AdStatsStore, then
 * forwards the error code and message. On success it stores the ad and its loaded ad source id,
 * books load revenue, derives a rounded price floor, sets the price to the larger of the bid and
 * the cached price for the unit, and sets the price text from the ad source. onAdLoaded is called
 * last, so the adapter's fields are already set when it is notified.
 */
package app.ads3;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.HashMap;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final String adUnitId;
    public final AppOpenAdapter adapter;

    public AppOpenLoadCallback(AppOpenAdapter adapter, String adUnitId) {
        this.adUnitId = adUnitId;
        this.adapter = adapter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        AppOpenAdapter adController = adapter;
        double bidPrice = adController.bidPrice;
        // 1e-09 acts as a zero threshold, so an unset or zero bid price books no revenue.
        if (bidPrice > 1e-09) {
            HashMap map = AdStatsStore.cache;
            AdStatsStore.addBidRevenue(adUnitId, bidPrice);
        }

        adController.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        AppOpenAdapter adController = adapter;
        adController.appOpenAd = appOpenAd;
        // A null anywhere along the response chain leaves the source id as the empty string rather
        // than null.
        String sourceId = "";
        if (appOpenAd != null) {
            ResponseInfo responseInfo = appOpenAd.getResponseInfo();
            if (responseInfo != null) {
                AdapterResponseInfo loadedInfo = responseInfo.getLoadedAdapterResponseInfo();
                if (loadedInfo != null) {
                    String adSourceId = loadedInfo.getAdSourceId();
                    sourceId = adSourceId == null ? "" : adSourceId;
                }
            }
        }

        adController.adSourceId = sourceId;
        HashMap cachedValues = CachedValueStore.cache;
        // Price remembered for this unit, used below when the bid is missing or lower.
        double cachedPrice = CachedValueStore.getDouble(adUnitId);
        double bidPrice = adController.bidPrice;
        if (bidPrice > 1e-09) {
            AdStatsStore.addLoadRevenue(adUnitId, bidPrice);
            // Round the bid down to a step that grows with the price.
            double rounded = 0.5;
            double price = adController.bidPrice;
            double step;
            // Bands by price: 80 and up use a step of 10, 40 up to 80 a step of 5, 24 up to 40 a
            // step of 4, 9 up to 24 a step of 3, 5 up to 9 whole units, and below 5 halves. For
            // example, 87.3 gives 80, 26.9 gives 24, 7.8 gives 7 and 3.7 gives 3.5.
            if (price >= 80.0) {
                step = 10.0;
                int whole = (int) adController.bidPrice;
                rounded = (double) (whole / (int) step) * step;
            } else if (price >= 40.0) {
                step = 5.0;
                int whole = (int) adController.bidPrice;
                rounded = (double) (whole / (int) step) * step;
            } else if (price >= 24.0) {
                step = 4.0;
                int whole = (int) adController.bidPrice;
                rounded = (double) (whole / (int) step) * step;
            } else if (Double.compare(price, 9.0) < 0) {
                if (price >= 5.0) {
                    int whole = (int) adController.bidPrice;
                    rounded = (double) whole;
                } else {
                    step = 0.5;
                    int halves = (int) (adController.bidPrice / step);
                    rounded = (double) halves * step;
                }
            } else {
                step = 3.0;
                int whole = (int) adController.bidPrice;
                rounded = (double) (whole / (int) step) * step;
            }

            double floor = rounded;
            // A bid below 0.5 rounds to 0 in the half step band, so the floor is raised to 0.01;
            // for example, 0.3 gives 0 and then 0.01.
            if (0.01 > rounded) {
                floor = 0.01;
            }

            adController.priceFloor = floor;
            // A cached price of 0 means the bid always wins here, since the bid already passed the
            // zero threshold.
            if (price > cachedPrice) {
                adController.setPrice(price);
            } else {
                adController.setPrice(cachedPrice);
            }
        } else if (cachedPrice > 1e-09) {
            adController.setPrice(cachedPrice);
        }

        adController.setPriceText(app.util.BrowserHelpers.averagePriceText(adController.adSourceId));
        adController.onAdLoaded();
    }
}
