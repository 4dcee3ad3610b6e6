/*
 * Wraps an AdMob interstitial ad behind the AdapterBase operations. load parses an optional price
 * from the extras and launches InterstitialLoadCoroutine on the main dispatcher. That coroutine
 * starts the SDK load with this adapter's price text. show attaches a paid-event listener and a
 * full-screen callback and shows interstitialAd; release drops it. Availability depends only on
 * whether interstitialAd is set, and onAdDisplayed and onAdClosed forward to the inherited hooks.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import app.context.AppContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlin.Unit;
import nativead.NativeAdContainer;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class InterstitialAdapter2 extends AdapterBase {

    public String adUnitId;
    public double bidPrice;
    public String adSourceId;
    public InterstitialAd interstitialAd;
    public String priceText;
    public double priceFloor;

    public InterstitialAdapter2(AdCallbackRouter router) {
        super(router);
        adUnitId = "";
        adSourceId = "";
        bidPrice = -1.0;
        priceText = "";
        priceFloor = -1.0;
    }

    @Override
    public final void load(String unitId, HashMap extras) {
        adUnitId = unitId;
        try {
            // As in the app-open adapter, a missing entry becomes the text "null". The parse then
            // fails, and the caught exception leaves bidPrice unchanged.
            priceText = String.valueOf(extras.get("WNbrMuka"));
            int hasPrice = priceText.length();
            hasPrice = hasPrice > 0 ? 1 : 0;
            if (hasPrice != 0) {
                double rawPrice = Double.parseDouble(priceText);
                // For example, a price text of 125 gives a bidPrice of 1.25.
                bidPrice = rawPrice / 100;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Context context = AppContext.getContext();
        if (context != null) {
            GlobalScope scope = GlobalScope.INSTANCE;
            DefaultScheduler defaultDispatcher = (DefaultScheduler) Dispatchers.getDefault();
            kotlinx.coroutines.BuildersKt.launch(scope, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new InterstitialLoadCoroutine(unitId, this, context, null));
        } else {
            // A missing application context fails the load with code -10008 without launching
            // anything.
            failLoad(-10008, "ERROR_LOAD_NULL");
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Does nothing, so adUnitId is set only by load.
     */
    @Override
    public final void initialize(HashMap extras, String unitId, boolean testMode) {
    }

    @Override
    public final boolean closeAdActivity(Activity activity) {
        // The && terms are grouped before the ||. A finishing activity therefore always returns
        // false, and otherwise the activity is finished only if its class name contains one of the
        // three listed names.
        if (!kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.google.android.gms.ads.AdActivity", false)
                && !kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.facebook.ads", false)
                && !kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.mbridge.msdk", false)
                || activity.isFinishing()) {
            return false;
        }
        activity.finish();
        return true;
    }

    @Override
    public final boolean show(Activity activity) {
        InterstitialAd current = interstitialAd;
        if (current == null) {
            return false;
        }
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setOnPaidEventListener(new PaidEventListener(this));
            // Variant 1 of FullScreenAdCallback; the app-open adapter uses 0.
            ad.setFullScreenContentCallback(new FullScreenAdCallback(this, 1));
            ad.show(activity);
        }
        return true;
    }

    @Override
    public final void release() {
        interstitialAd = null;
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
    public final boolean isUnavailable() {
        InterstitialAd current = interstitialAd;
        if (current == null) {
            return true;
        }
        return false;
    }

    @Override
    public final void cleanUp() {
    }

    /** The adapter's callback, under the name the full-screen callback reads it. */
    public final AdCallback target = callback;

    public final void onAdDisplayed() {
        onShown();
    }

    public final void onAdClosed() {
        onClosed();
    }
}
