/*
 * Bid loader for rewarded style ads: applyExtras picks an adapter by the config's network id,
 * loads it and keeps it in currentAd. canShow returns false for any activity. isExpired is true
 * when the base bid has expired, when the adapter reports isUnavailable, or when no adapter
 * exists. A true result releases the adapter and clears the bid result listener through destroy.
 */
package app.ads3;

import android.app.Activity;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import admodel.AdConfig2;
import app.ads3.BidLoadListener;

public final class SecondaryAdLoader extends BidAdBase {

    public AdapterBase currentAd;

    public SecondaryAdLoader(AdConfig2 config, double minPrice, BidLoadListener listener) {
        super(config, minPrice, listener);
    }

    @Override
    public final boolean canShow(Activity activity) {
        return false;
    }

    @Override
    public final void applyExtras(HashMap map) {
        AdConfig2 config = this.request;
        // A null config counts as network 0, which the default branch sends to
        // RewardedVideoAdController.
        int network = config != null ? config.networkId : 0;
        // Network 4 is rewarded, 26 is reward video and 6 is Pangle rewarded. Network 11 and any
        // unknown id load a Facebook rewarded video.
        AdCallbackRouter router = new AdCallbackRouter(this, 3);
        AdapterBase currentAd;
        switch (network) {
            case 4:
                currentAd = new RewardedAdapter(router);
                break;
            case 11:
            default:
                currentAd = new RewardedVideoAdController(router);
                break;
            case 26:
                currentAd = new RewardVideoAdapter(router);
                break;
            case 6:
                currentAd = new PangleRewardedAd(router);
        }

        this.currentAd = currentAd;
        String unitId;
        if (config != null) {
            unitId = config.unitId;
            if (unitId != null) {
                currentAd.load(unitId, map);
                return;
            }
        }

        // A null config or unit id still starts a load, with an empty unit id.
        unitId = "";
        currentAd.load(unitId, map);
    }

    @Override
    public final boolean isExpired() {
        boolean expired = super.isExpired();
        // On base expiry, cleanUp runs first and destroy then releases the same adapter.
        if (expired) {
            AdapterBase adController = this.currentAd;
            if (adController != null) {
                adController.cleanUp();
            }
        }

        // For example, with the base not expired and an adapter whose isUnavailable is true,
        // expired is first false and then flipped to true, so destroy runs.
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

    /**
     * After this, currentAd is null, so a later isExpired returns true and calls destroy again,
     * which only re-clears the fields.
     */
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
