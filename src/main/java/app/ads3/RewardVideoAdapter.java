/*
 * Wraps an AnyThink ATRewardVideoAd behind the AdapterBase operations. load creates the ad object
 * once, attaches an ad-source listener and a reward listener, and calls load. show, release,
 * isUnavailable and cleanUp then act on that same object. Several paths remove this unit id from
 * the pendingUnitIds of provider 26 from AppUtils.forIndex, when that provider is an
 * SdkInitializer. show and cleanUp also stop the load timeout first.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import app.core4.RewardVideoListener;
import app.context.AppContext;
import kotlin.Unit;
import nativead.NativeAdContainer;
import support.AppUtils;

public final class RewardVideoAdapter extends AdapterBase {

    public String adUnitId;
    public ATRewardVideoAd rewardAd;
    public double price;
    /** The adapter's callback, under the name the ad source listener reads it. */
    public final AdCallback adListener = callback;

    /** Stops the load timeout (AdStateHelper.cancelTimeout) before a show or a release. */
    public final void stopTimeouts() {
        cancelTimeout();
    }

    public RewardVideoAdapter(AdCallbackRouter router) {
        super(router);
        adUnitId = "";
    }

    @Override
    public final void load(String unitId, HashMap extras) {
        adUnitId = unitId;
        Context context = AppContext.getContext();
        Unit loaded;
        if (context != null) {
            ATRewardVideoAd current = rewardAd;
            // The ad object is created only when none exists. Later loads reuse it, so its unit
            // and both listeners stay those of the first load even though adUnitId is updated.
            if (current == null) {
                rewardAd = new ATRewardVideoAd(context, adUnitId);
                if (!rewardAd.isAdReady()) {
                    AdProvider sdk = AppUtils.forIndex(26);
                    // The removal happens only when provider 26 is an SdkInitializer; any other
                    // provider, or null, skips it.
                    if (sdk instanceof SdkInitializer) {
                        SdkInitializer initializer = (SdkInitializer) sdk;
                        initializer.pendingUnitIds.remove(adUnitId);
                    }
                }
                ATRewardVideoAd created = rewardAd;
                if (created != null) {
                    created.setAdSourceStatusListener(new AdSourceListener(this, unitId, 4));
                }
                ATRewardVideoAd listened = rewardAd;
                if (listened != null) {
                    listened.setAdListener(new RewardVideoListener(this, unitId));
                }
            } else {
                if (!current.isAdReady()) {
                    AdProvider sdk = AppUtils.forIndex(26);
                    if (sdk instanceof SdkInitializer) {
                        SdkInitializer initializer = (SdkInitializer) sdk;
                        initializer.pendingUnitIds.remove(adUnitId);
                    }
                }
            }
            ATRewardVideoAd toLoad = rewardAd;
            if (toLoad != null) {
                toLoad.load();
                loaded = Unit.INSTANCE;
            } else {
                loaded = null;
            }
        } else {
            loaded = null;
        }
        // Only a missing context, or a missing ad object, reports failure code -10008 instead of
        // loading.
        if (loaded == null) {
            failLoad(-10008, "ERROR_LOAD_NULL");
        }
    }

    @Override
    public final void initialize(HashMap extras, String unitId, boolean testMode) {
        // initialize sets adUnitId only in test mode with a non-empty unit id.
        Unit unit = null;
        if ((CharSequence)unitId != null && testMode) {
            if (((CharSequence)unitId).length() > 0) {
                unit = Unit.INSTANCE;
            }
            if (unit != null) {
                adUnitId = unitId;
            }
        }
    }

    @Override
    public final boolean closeAdActivity(Activity activity) {
        return false;
    }

    @Override
    public final boolean showInContainer(Activity activity, ViewGroup container) {
        return false;
    }

    @Override
    public final boolean renderInto(ViewGroup container, NativeAdContainer nativeContainer) {
        return false;
    }

    @Override
    public final boolean show(Activity activity) {
        // The timeout is stopped before readiness is checked, so it stays cancelled even when show
        // returns false.
        stopTimeouts();
        AdProvider sdk = AppUtils.forIndex(26);
        if (sdk instanceof SdkInitializer) {
            SdkInitializer initializer = (SdkInitializer) sdk;
            initializer.pendingUnitIds.remove(adUnitId);
        }
        ATRewardVideoAd current = rewardAd;
        if (current == null || !current.isAdReady()) {
            return false;
        }
        ATRewardVideoAd ready = rewardAd;
        if (ready == null) {
            return true;
        }
        ready.show(activity);
        return true;
    }

    @Override
    public final void release() {
        ATRewardVideoAd current = rewardAd;
        if (current != null) {
            // The listener is detached before the reference is dropped, so this adapter is no
            // longer that ad's listener.
            current.setAdListener(null);
        }
        rewardAd = null;
    }

    @Override
    public final boolean isUnavailable() {
        ATRewardVideoAd current = rewardAd;
        // Unavailable unless an ad object exists and reports ready.
        if (current != null && current.isAdReady()) {
            return false;
        }
        return true;
    }

    @Override
    public final void cleanUp() {
        stopTimeouts();
        AdProvider sdk = AppUtils.forIndex(26);
        if (sdk instanceof SdkInitializer) {
            SdkInitializer initializer = (SdkInitializer) sdk;
            initializer.pendingUnitIds.remove(adUnitId);
        }
    }
}
