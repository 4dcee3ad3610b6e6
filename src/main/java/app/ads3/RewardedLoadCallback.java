/*
 * Handles the outcome of a rewarded load for RewardedAdapter. On success it stores the ad and its
 * ad source id, records load stats, reports a price when there is a bid or a positive floor, and
 * marks the adapter loaded. On failure it records the bid in the stats and passes the error on.
 */
package app.ads3;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    @Override
    public void onAdLoaded(final RewardedAd rewardedAd) {
        RewardedAdapter adToLoad = this.adapter;
        adToLoad.rewardedAd = rewardedAd;
        ResponseInfo responseInfo;
        AdapterResponseInfo loadedAdapterResponseInfo;
        String adSourceId;
        if (rewardedAd == null || (responseInfo = rewardedAd.getResponseInfo()) == null
                || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
                || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
            adSourceId = "";
        }

        adToLoad.adSourceId = adSourceId;
        String placementId = this.placementId;
        // The floor cached for this placement stands in when there is no bid, and it sets the
        // lowest price that is reported.
        double floorPrice = CachedValueStore.getDouble(placementId);
        double bidPrice = adToLoad.bidPrice;
        if (bidPrice > 1e-09) {
            AdStatsStore.addLoadRevenue(placementId, bidPrice);
            double price = adToLoad.bidPrice;
            // Round the price down to a step that grows with its size
            double rounded;
            // For example, 87.3 gives 80, 25.7 gives 24, 10.5 gives 9, 7.6 gives 7, and 3.7 gives
            // 3.5.
            if (price >= 80.0) {
                rounded = (int) (price / 10) * 10;
            } else if (price >= 40.0) {
                rounded = (int) (price / 5) * 5;
            } else if (price >= 24.0) {
                rounded = (int) (price / 4) * 4;
            } else if (price >= 9.0) {
                rounded = (int) (price / 3) * 3;
            } else if (price >= 5.0) {
                rounded = (int) price;
            } else {
                rounded = 0.5 * (int) (price / 0.5);
            }

            // The 0.01 floor keeps minPrice positive: a bid of 0.3 rounds to 0 and is stored as
            // 0.01.
            adToLoad.minPrice = rounded < 0.01 ? 0.01 : rounded;
            // The larger of bid and floor is sent, so a bid of 2.5 with a floor of 3.0 sends 3.0.
            // With no bid, the floor is sent only if it is positive, and with neither, no price is
            // sent.
            if (price > floorPrice) {
                adToLoad.sendPrice(price);
            } else {
                adToLoad.sendPrice(floorPrice);
            }
        } else if (floorPrice > 1e-09) {
            adToLoad.sendPrice(floorPrice);
        }
        // Set before markLoaded, so the ad unit text is in place when the loaded state is
        // reported.
        adToLoad.setAdUnit(app.util.BrowserHelpers.averagePriceText(adToLoad.adSourceId));
        adToLoad.markLoaded();
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        RewardedAdapter adToLoad = this.adapter;
        double bidPrice = adToLoad.bidPrice;
        // A failed load still counts the bid through addBidRevenue before the error code and
        // message go to failLoad.
        if (bidPrice > 1e-09) {
            AdStatsStore.addBidRevenue(this.placementId, bidPrice);
        }

        int code = loadAdError.getCode();
        String message = loadAdError.getMessage();
        adToLoad.failLoad(code, message);
    }

    public final String placementId;
    public final RewardedAdapter adapter;

    public RewardedLoadCallback(RewardedAdapter adapter, String placementId) {
        super();
        this.placementId = placementId;
        this.adapter = adapter;
    }

}
