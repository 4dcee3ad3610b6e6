package app.ads3;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * App part of listeners.CompleteListener (kinds 25 and 26), which stays out as a library merge (README): the paid
 * event of a shown AdMob app-open (AppOpenAdapter) or interstitial (InterstitialAdapter2) ad, passed to the adapter
 * as the app's PriceValue of the network that served it.
 */
public final class PaidEventListener implements OnPaidEventListener {
    public final AdapterBase adapter;

    public PaidEventListener(AdapterBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        String adSourceId;
        if (adapter instanceof AppOpenAdapter) {
            adSourceId = ((AppOpenAdapter) adapter).adSourceId;
        } else if (adapter instanceof InterstitialAdapter2) {
            adSourceId = ((InterstitialAdapter2) adapter).adSourceId;
        } else {
            adSourceId = "";
        }
        adapter.onPaid(app.util.BrowserHelpers.adMobPrice(adValue, adSourceId));
    }
}
