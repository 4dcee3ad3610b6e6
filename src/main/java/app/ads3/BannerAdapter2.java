/*
 * Holds a bid-priced banner. applyExtras picks a concrete banner adapter from the network id in
 * the request config and initializes it. isExpired decides whether that adapter must be dropped,
 * and destroy releases it and clears the bid result. canShow always returns false.
 */
package app.ads3;

import android.app.Activity;

import java.util.HashMap;

import admodel.AdConfig2;
import app.math2.AdapterConfig;

public final class BannerAdapter2 extends BidAdBase {

    public AdapterBase adapter;

    public BannerAdapter2(AdConfig2 config, double price, BidLoadListener listener) {
        super(config, price, listener);
    }

    @Override
    public final boolean canShow(Activity activity) {
        return false;
    }

    @Override
    public final boolean isExpired() {
        // An expired bid first lets its adapter clean up. The adapter is then destroyed if the bid
        // expired, the adapter is missing or it reports itself unavailable, and true is returned
        // in exactly those cases.
        boolean expired = super.isExpired();
        if (expired) {
            AdapterBase current = adapter;
            if (current != null) {
                current.cleanUp();
            }
        }
        boolean release = true;
        if (!expired) {
            AdapterBase current = adapter;
            boolean available = current != null ? !(current.isUnavailable()) : false;
            if (available) {
                release = false;
            }
        }
        if (release) {
            destroy();
        }
        return release;
    }

    @Override
    public final void applyExtras(HashMap extras) {
        boolean defaultTestMode = false;
        AdConfig2 config = request;
        int type = 0;
        if (config != null) {
            // Network ids 4, 6, 11 and 26 each select their own adapter. Any other id, including 0
            // when the config is missing, falls back to FacebookBannerAd.
            type = config.networkId;
        }
        AdapterConfig callback = new AdapterConfig(this);
        AdapterBase created;
        switch (type) {
            case 4:
                created = new AdMobBannerAd(callback);
                break;
            case 6:
                created = new PangleBannerAdapter(callback);
                break;
            case 11:
                created = new FacebookBannerAd(callback);
                break;
            case 26:
                created = new BannerAdapter3(callback);
                break;
            default:
                created = new FacebookBannerAd(callback);
                break;
        }
        adapter = created;
        // The banner style goes into the same extras map that the adapter receives next; it
        // defaults to 0 without a config.
        extras.put("type_banner", config != null ? config.bannerStyle : 0);
        String unitId;
        if (config == null || (unitId = config.unitId) == null) {
            unitId = "";
        }
        created.initialize(extras, unitId, config != null ? config.testMode : defaultTestMode);
    }

    @Override
    public final void destroy() {
        AdapterBase current = adapter;
        if (current != null) {
            current.release();
        }
        adapter = null;
        // Clearing bidResult means later show and dismiss notifications find no listener to call.
        bidResult = null;
    }
}
