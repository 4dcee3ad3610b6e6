/*
 * Wraps an AnyThink ATInterstitial for one ad unit behind the AdapterBase contract. load creates
 * the interstitial on first use, attaches an AdSourceListener of type 2 and an
 * InterstitialListener, then starts loading; show, isUnavailable, cleanUp and release all act on
 * that same instance. The unit id is removed from loadedUnits when the ad is not ready at load,
 * when it is shown and when it is cleaned up. loadedUnits belongs to the provider at index 26, and
 * the removal happens only if that provider is an EmptyFormatter. A missing context or instance
 * reports load failure -10008.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;

import com.anythink.interstitial.api.ATInterstitial;

import java.util.HashMap;

import app.context.AppContext;
import ad.callback.AdCallbackRouter;
import interstitial.InterstitialListener;
import kotlin.Unit;
import support.AppUtils;

public final class InterstitialAdapter3 extends AdapterBase {
    /**
     * Created in load on first use and cleared by release; null means no load has run since the
     * last release.
     */
    public ATInterstitial interstitial;
    public double price;
    /**
     * Last id passed to load; it is the key used in loadedUnits.
     */
    public String adUnitId = "";
    /** The adapter's callback, under the name the ad source listener reads it. */
    public final AdCallback adListener = callback;

    public InterstitialAdapter3(AdCallbackRouter adCallback) {
        super(adCallback);
    }

    @Override // app.ads3.AdapterBase
    public final void load(String id, HashMap localExtras) {
        Unit unit;
        this.adUnitId = id;
        Context context = AppContext.getContext();
        if (context != null) {
            ATInterstitial aTInterstitial = this.interstitial;
            // Listeners are attached only when the instance is first created; a later load, even
            // with a different id, reuses the existing instance and its listeners.
            if (aTInterstitial == null) {
                ATInterstitial newInterstitial = new ATInterstitial(context, id);
                this.interstitial = newInterstitial;
                // When the instance has no ready ad, the unit is cleared from loadedUnits so the
                // coming load is not treated as a second load of a loaded unit.
                if (!newInterstitial.isAdReady()) {
                    AdProvider findAd = AppUtils.forIndex(26);
                    if (findAd instanceof EmptyFormatter) {
                        EmptyFormatter downloadListener2 = (EmptyFormatter) findAd;
                        String adUnitId = this.adUnitId;
                        downloadListener2.loadedUnits.remove(adUnitId);
                    }
                }
                ATInterstitial aTInterstitial2 = this.interstitial;
                if (aTInterstitial2 != null) {
                    aTInterstitial2.setAdSourceStatusListener(new AdSourceListener(this, id, 2));
                }
                ATInterstitial aTInterstitial3 = this.interstitial;
                if (aTInterstitial3 != null) {
                    aTInterstitial3.setAdListener(new InterstitialListener(this, id, 0));
                }
            } else {
                if (!aTInterstitial.isAdReady()) {
                    AdProvider adProvider = AppUtils.forIndex(26);
                    if (adProvider instanceof EmptyFormatter) {
                        EmptyFormatter downloadListener22 = (EmptyFormatter) adProvider;
                        String adUnitId2 = this.adUnitId;
                        downloadListener22.loadedUnits.remove(adUnitId2);
                    }
                }
            }
            ATInterstitial aTInterstitial4 = this.interstitial;
            if (aTInterstitial4 != null) {
                aTInterstitial4.load();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
        } else {
            unit = null;
        }
        // unit is null only without a context or an instance, which is the one path to -10008; a
        // non-null unit means only that load() was called, not that it succeeded.
        if (unit == null) {
            onLoadFailed(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override // app.ads3.AdapterBase
    public final boolean closeAdActivity(Activity activity) {
        // Finishes the activity only when its class name contains one of the three listed network
        // names and it is not already finishing; the return value tells whether finish was called.
        if (!kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.google.android.gms.ads.AdActivity", false) && !kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.facebook.ads", false) && !kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.mbridge.msdk", false)) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        activity.finish();
        return true;
    }

    @Override // app.ads3.AdapterBase
    public final void release() {
        ATInterstitial aTInterstitial = this.interstitial;
        if (aTInterstitial != null) {
            // Detaches the ad listener before dropping the reference, so no further load or show
            // callbacks reach this adapter through it.
            aTInterstitial.setAdListener(null);
        }
        this.interstitial = null;
    }

    @Override // app.ads3.AdapterBase
    public final void cleanUp() {
        AdProvider findAd;
        cancelTimeout();
        findAd = AppUtils.forIndex(26);
        if (findAd instanceof EmptyFormatter) {
            EmptyFormatter downloadListener2 = (EmptyFormatter) findAd;
            String adUnitId = this.adUnitId;
            downloadListener2.loadedUnits.remove(adUnitId);
        }
    }

    @Override // app.ads3.AdapterBase
    public final boolean show(Activity activity) {
        // The timeout is cancelled and the unit cleared from loadedUnits even when the ad turns
        // out not ready and false is returned.
        cancelTimeout();
        AdProvider findAd = AppUtils.forIndex(26);
        if (findAd instanceof EmptyFormatter) {
            EmptyFormatter downloadListener2 = (EmptyFormatter) findAd;
            String adUnitId = this.adUnitId;
            downloadListener2.loadedUnits.remove(adUnitId);
        }
        ATInterstitial aTInterstitial = this.interstitial;
        if (aTInterstitial == null || !aTInterstitial.isAdReady()) {
            return false;
        }
        ATInterstitial aTInterstitial2 = this.interstitial;
        if (aTInterstitial2 != null) {
            aTInterstitial2.show(activity);
            return true;
        }
        return true;
    }

    @Override // app.ads3.AdapterBase
    public final boolean isUnavailable() {
        ATInterstitial aTInterstitial = this.interstitial;
        // True when nothing is loaded or the SDK reports no ready ad; InterstitialController uses
        // this to decide whether to destroy itself.
        return aTInterstitial == null || !aTInterstitial.isAdReady();
    }
}
