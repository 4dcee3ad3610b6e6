/*
 * Bid loader that picks a full-screen style adapter by the config's network id, loads it and keeps
 * it in currentAd for showing and expiry checks. Before applyExtras has run, canShow returns false
 * and isExpired reports true. destroy releases the adapter and clears both it and the bid result
 * listener. isExpired calls destroy itself once the result is true.
 */
package app.ads3;

import android.app.Activity;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import admodel.AdConfig2;
import app.ads3.BidLoadListener;

public final class PrimaryAdLoader extends BidAdBase {

    public AdapterBase currentAd;

    public PrimaryAdLoader(AdConfig2 config, double minPrice, BidLoadListener listener) {
        super(config, minPrice, listener);
    }

    @Override
    public final boolean canShow(Activity activity) {
        // Returns what closeAdActivity reports, or false when no adapter exists.
        boolean result = false;
        AdapterBase ad = this.currentAd;
        if (ad != null) {
            result = ad.closeAdActivity(activity);
        }

        return result;
    }

    @Override
    public final void applyExtras(HashMap map) {
        AdConfig2 config = this.request;
        // A null config counts as network 0 and falls to the default branch.
        int network = config != null ? config.networkId : 0;

        AdCallbackRouter router = new AdCallbackRouter(this, 2);
        AdapterBase adapter;
        // Network 26 uses SplashAd and 6 uses AppOpenAdAdapter; 4 and every other id, including 0,
        // use AppOpenAdapter.
        switch (network) {
            case 4:
            default:
                adapter = new AppOpenAdapter(router);
                break;
            case 26:
                adapter = new SplashAd(router);
                break;
            case 6:
                adapter = new AppOpenAdAdapter(router);
        }

        this.currentAd = adapter;
        String unitId;
        if (config != null) {
            unitId = config.unitId;
            if (unitId != null) {
                adapter.load(unitId, map);
                return;
            }
        }

        // A null config or unit id still starts a load, with an empty unit id.
        unitId = "";
        adapter.load(unitId, map);
    }

    @Override
    public final boolean isExpired() {
        // When the base reports expiry, the adapter is cleaned up here before destroy releases it
        // below.
        boolean expired = super.isExpired();
        if (expired) {
            AdapterBase adController = this.currentAd;
            if (adController != null) {
                adController.cleanUp();
            }
        }

        // Otherwise the result equals isUnavailable for a present adapter and is true when there
        // is none; for example, a present adapter with isUnavailable false gives !false = true,
        // flipped to false, so the ad is kept.
        if (expired) {
            expired = true;
        } else {
            AdapterBase controller = this.currentAd;
            if (controller != null) {
                expired = !controller.isUnavailable();
            } else {
                expired = false;
            }

            expired = !expired;
        }

        if (expired) {
            this.destroy();
        }

        return expired;
    }

    @Override
    public final void destroy() {
        AdapterBase adapterBase = this.currentAd;
        if (adapterBase != null) {
            adapterBase.release();
        }

        this.currentAd = null;
        this.bidResult = null;
    }
}
