/*
 * Bid-ad controller that, in applyExtras, picks an AdapterBase implementation from the configured
 * network firm id, stores it and starts loading the configured unit. isExpired reports the ad as
 * dead when the base timer has expired or the adapter has nothing ready, and then destroys it.
 * destroy releases the adapter and clears bidResult. canShowOnActivity always returns false.
 */
package app.ads3;

import android.app.Activity;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import admodel.AdConfig2;

public final class InterstitialController extends BidAdBase {

    public AdapterBase adapter;

    public InterstitialController(AdConfig2 adConfig2, double d, BidLoadListener lifecycle) {
        super(adConfig2, d, lifecycle);
    }

    @Override // app.ads3.BidAdBase
    public final boolean canShowOnActivity(Activity activity) {
        return false;
    }

    @Override // app.ads3.BidAdBase
    public final void destroy() {
        AdapterBase adapterBase = this.adapter;
        if (adapterBase != null) {
            adapterBase.release();
        }
        this.adapter = null;
        this.bidResult = null;
    }

    @Override // app.ads3.BidAdBase
    public final void applyExtras(HashMap extras) {
        AdConfig2 adConfig2 = this.request;
        // A null config gives firm id 0, which takes the default NativeAdAdapter2(0) branch, and
        // an empty unit id.
        int networkFirmId = adConfig2 != null ? adConfig2.networkFirmId : 0;
        AdCallbackRouter routerCallback = new AdCallbackRouter(this, 1);
        AdapterBase nativeAdapter2;
        // Mapping: 4 gives NativeAdAdapter, 6 gives NativeAdAdapter2 with 1, 26 gives
        // NativeAdapter2, and 11 or any other id gives NativeAdAdapter2 with 0.
        if (networkFirmId != 4) {
            if (networkFirmId != 6) {
                if (networkFirmId != 11) {
                    if (networkFirmId != 26) {
                        nativeAdapter2 = new NativeAdAdapter2(0, routerCallback);
                    } else {
                        nativeAdapter2 = new NativeAdapter2(routerCallback);
                    }
                } else {
                    nativeAdapter2 = new NativeAdAdapter2(0, routerCallback);
                }
            } else {
                nativeAdapter2 = new NativeAdAdapter2(1, routerCallback);
            }
        } else {
            nativeAdapter2 = new NativeAdAdapter(routerCallback);
        }
        this.adapter = nativeAdapter2;
        String id = adConfig2 != null ? adConfig2.unitId : null;
        if (id == null) {
            id = "";
        }
        nativeAdapter2.load(id, extras);
    }

    @Override // app.ads3.BidAdBase
    public final boolean isExpired() {
        boolean isExpired = super.isExpired();
        // cleanUp runs only on timer expiry, before destroy, so the adapter clears its state while
        // it still exists.
        if (isExpired) {
            AdapterBase adapterBase = this.adapter;
            if (adapterBase != null) {
                adapterBase.cleanUp();
            }
        }
        boolean z = true;
        if (!isExpired) {
            AdapterBase adapterBase2 = this.adapter;
            // A missing adapter counts as available, so an unexpired controller with no adapter is
            // not destroyed; for example, a null adapter with an unexpired timer returns false.
            if (!(adapterBase2 != null ? adapterBase2.isUnavailable() : false)) {
                z = false;
            }
        }
        if (z) {
            destroy();
        }
        return z;
    }
}
