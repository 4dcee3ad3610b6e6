/*
 * Interstitial loader that delegates to one adapter chosen by the config's network type.
 * applyExtras must run first to create and load that adapter; showAd, destroy and isExpired then
 * act on it. destroy drops both the adapter and the result listener.
 */
package app.ads3;

import android.app.Activity;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import admodel.AdConfig2;
import app.ads3.BidLoadListener;

public final class ModularAdLoader extends BidAdBase {

    public AdapterBase currentAdapter;

    public ModularAdLoader(AdConfig2 config, double timeout, BidLoadListener manager) {
        super(config, timeout, manager);
    }

    @Override
    public final boolean showAd(Activity activity) {
        boolean show;
        AdapterBase adapter = this.currentAdapter;
        if (adapter != null) {
            // Showing is delegated to the adapter's closeAdActivity call; with no adapter, nothing
            // is shown and false is returned.
            show = adapter.closeAdActivity(activity);
            return show;
        }
        return false;
    }

    @Override
    public final void destroy() {
        AdapterBase adapter = this.currentAdapter;
        if (adapter != null) {
            adapter.release();
        }
        this.currentAdapter = null;
        this.bidResult = null;
    }

    @Override
    public final void applyExtras(HashMap map) {
        AdapterBase adapterBase;
        AdConfig2 config = this.request;
        // A missing config counts as type 0, which falls through to InterstitialAdapter4.
        int type = config != null ? config.networkType : 0;
        AdCallbackRouter callbackRouter = new AdCallbackRouter(this, 15);
        // Type 4 uses InterstitialAdapter2, 6 uses PagInterstitialAdapter, and 26 uses
        // InterstitialAdapter3; 11 and every other type use InterstitialAdapter4.
        if (type != 4) {
            if (type != 6) {
                if (type != 11) {
                    if (type != 26) {
                        adapterBase = new InterstitialAdapter4(callbackRouter);
                    } else {
                        adapterBase = new InterstitialAdapter3(callbackRouter);
                    }
                } else {
                    adapterBase = new InterstitialAdapter4(callbackRouter);
                }
            } else {
                adapterBase = new PagInterstitialAdapter(callbackRouter);
            }
        } else {
            adapterBase = new InterstitialAdapter2(callbackRouter);
        }
        this.currentAdapter = adapterBase;
        String unitId = config != null ? config.adUnitId : null;
        // A null unit id is passed on as an empty string.
        if (unitId == null) {
            unitId = "";
        }
        adapterBase.load(unitId, map);
    }

    @Override
    public final boolean isExpired() {
        boolean expired = super.isExpired();
        // An expired ad also has its adapter cleaned up before destroy runs.
        if (expired) {
            AdapterBase adapter = this.currentAdapter;
            if (adapter != null) {
                adapter.cleanUp();
            }
        }
        // Destroys and returns true when the ad is expired, when there is no adapter, or when the
        // adapter reports itself unavailable; only a present, available adapter on an unexpired ad
        // returns false.
        boolean shouldDestroy = true;
        if (!expired) {
            AdapterBase adapter = this.currentAdapter;
            if (adapter != null ? !adapter.isUnavailable() : false) {
                shouldDestroy = false;
            }
        }
        if (shouldDestroy) {
            this.destroy();
        }
        return shouldDestroy;
    }
}
