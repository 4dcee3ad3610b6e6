package app.ads3;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The load outcome of an AdMob interstitial that an InterstitialAdapter2 asked for (InterstitialLoadCoroutine): a
 * loaded ad is kept by the adapter and reported ready; a failure records the adapter's bid (as AppOpenLoadCallback
 * does) and is reported with AdMob's code and message.
 */
public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final InterstitialAdapter2 owner;
    public final String adUnitId;

    public InterstitialLoadListener(InterstitialAdapter2 owner, String adUnitId) {
        this.owner = owner;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        owner.interstitialAd = ad;
        owner.onLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (owner.bidPrice > 1e-09) {
            AdStatsStore.addBidRevenue(adUnitId, owner.bidPrice);
        }
        owner.failLoad(loadAdError.getCode(), loadAdError.getMessage());
    }
}
