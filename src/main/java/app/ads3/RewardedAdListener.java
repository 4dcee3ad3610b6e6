/*
 * Listens to a shown rewarded ad. Paid events fill in the adapter's adSourceId if it is still
 * empty, convert the AdValue to a PriceValue, record revenue stats for bid ads, and pass the price
 * to logPaid. Earned rewards go to the adapter's callback as onRewarded.
 */
package app.ads3;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdListener implements OnPaidEventListener, OnUserEarnedRewardListener {
    @Override
    public void onPaidEvent(AdValue adValue) {
        RewardedAdapter adToReward = this.adapter;
        // RewardedLoadCallback normally sets adSourceId, so this fills it only when it is still
        // empty. A null anywhere along the response chain gives an empty id.
        if (adToReward.adSourceId.length() == 0) {
            RewardedAd rewardedAd = adToReward.rewardedAd;
            ResponseInfo responseInfo;
            AdapterResponseInfo loadedAdapterResponseInfo;
            String adSourceId;
            if (rewardedAd == null || (responseInfo = rewardedAd.getResponseInfo()) == null
                    || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
                    || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
                adSourceId = "";
            }
            adToReward.adSourceId = adSourceId;
        }
        PriceValue priceValue = app.util.BrowserHelpers.adMobPrice(adValue, adToReward.adSourceId);
        // bidPrice stays at -1 unless load parsed a price, so revenue stats are kept only for bid
        // ads.
        if (adToReward.bidPrice > 1e-09) {
            double value = priceValue.value;
            // Round the price down to a step that grows with its size
            double rounded;
            // Uses the same steps as RewardedLoadCallback: for example, 87.3 gives 80, 43.2 gives
            // 40, 10.5 gives 9, 7.6 gives 7, and 3.7 gives 3.5.
            if (value >= 80.0) {
                rounded = (int) (value / 10) * 10;
            } else if (value >= 40.0) {
                rounded = (int) (value / 5) * 5;
            } else if (value >= 24.0) {
                rounded = (int) (value / 4) * 4;
            } else if (value >= 9.0) {
                rounded = (int) (value / 3) * 3;
            } else if (value >= 5.0) {
                rounded = (int) value;
            } else {
                rounded = 0.5 * (int) (value / 0.5);
            }

            // The rounded price is floored at 0.01 and compared with the minPrice set at load.
            // Revenue is recorded, at the unrounded value, only when the paid price lands on a
            // different step.
            if ((rounded < 0.01 ? 0.01 : rounded) != adToReward.minPrice) {
                AdStatsStore.addRevenue(adToReward.placement, value);
            }
        }

        adToReward.logPaid(priceValue);
    }

    @Override
    public void onUserEarnedReward(final RewardItem rewardItem) {
        int amount = rewardItem.getAmount();
        AdCallback callback = this.adapter.callback;
        // With no callback set, the reward is dropped.
        if (callback != null) {
            callback.onRewarded(amount);
        }
    }

    public final RewardedAdapter adapter;

    public RewardedAdListener(RewardedAdapter adToReward) {
        this.adapter = adToReward;
    }

}
