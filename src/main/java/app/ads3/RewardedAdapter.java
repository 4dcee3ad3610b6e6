/*
 * Adapter for a Google Mobile Ads rewarded ad. load records the placement, parses a bid price from
 * params, and launches LoadRewardedCoroutine on the main dispatcher. RewardedLoadCallback then
 * stores the loaded ad, its price fields and its ad source. show attaches listeners for paid
 * events, full-screen content and rewards, and release drops the ad.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import app.context.AppContext;

public final class RewardedAdapter extends AdapterBase {

    public RewardedAdapter(AdCallbackRouter traget) {
        super(traget);
    }

    @Override
    public void load(String plaToploacementId, HashMap params) {
        this.placement = plaToploacementId;
        try {
            String price = String.valueOf(params.get("WNbrMuka"));
            this.priceText = price;
            // The text is divided by 100, so "250" gives a bidPrice of 2.5. Text that does not
            // parse is printed, and bidPrice keeps its value, which is -1 on a fresh adapter.
            if (price.length() > 0) {
                this.bidPrice = Double.parseDouble(this.priceText) / 100;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Context onlyWithPrice = AppContext.getContext();
        // Without an app context no load can start, so the failure is reported at once with
        // -10008.
        if (onlyWithPrice != null) {
            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.internal.MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.ads3.LoadRewardedCoroutine(plaToploacementId, this, onlyWithPrice, null));
        } else {
            this.failLoad(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override
    public boolean show(final Activity activity) {
        com.google.android.gms.ads.rewarded.RewardedAd ad  = this.rewardedAd;
        if (ad == null) {
            return false;
        }
        // Listeners are attached each time show runs: one RewardedAdListener handles paid events
        // and a second one handles the reward.
        ad.setOnPaidEventListener(new app.ads3.RewardedAdListener(this));
        ad.setFullScreenContentCallback(new app.ads3.FullScreenAdCallback(this, 2));
        ad.show(activity, new app.ads3.RewardedAdListener(this));
        return true;
    }

    @Override
    public void release() {
        this.rewardedAd = null;
    }

    @Override
    public boolean isUnavailable() {
        return this.rewardedAd == null;
    }

    @Override
    public void cleanUp() {}


    public com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;

    public String placement = "";

    public String adSourceId = "";

    public double bidPrice = -1.0D;

    public String priceText = "";

    /**
     * Rounded bid price set by RewardedLoadCallback; RewardedAdListener compares paid prices
     * against it.
     */
    public double minPrice = -1.0D;

    /** The adapter's callback, under the name the full-screen callback reads it. */
    public final AdCallback target = callback;

    public final void onAdDisplayed() {
        onShown();
    }

    public final void onAdClosed() {
        onClosed();
    }

    /** The ad unit text the load callback sets (see BrowserHelpers.averagePriceText). */
    public String adUnit = "";

    public final void setAdUnit(String text) {
        adUnit = text;
    }
}
