/*
 * Wraps an AdMob app-open ad behind the AdapterBase operations. load parses an optional price from
 * the extras, then launches AppOpenLoadCoroutine on the main dispatcher with the unit id, this
 * adapter and the application context. show attaches a paid-event listener and a full-screen
 * callback and shows the stored appOpenAd; release drops it. Availability depends only on whether
 * appOpenAd is set. The onAd* methods let the full-screen callback drive the lifecycle hooks
 * inherited from AdStateHelper.
 */
package app.ads3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.HashMap;

import ad.callback.AdCallbackRouter;
import app.context.AppContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlin.Unit;
import nativead.NativeAdContainer;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class AppOpenAdapter extends AdapterBase {

    public String adUnitId;
    public double bidPrice;
    public AppOpenAd appOpenAd;
    public String adSourceId;
    public String priceText;
    public double priceFloor;

    public AppOpenAdapter(AdCallbackRouter router) {
        super(router);
        adUnitId = "";
        adSourceId = "";
        // -1.0 marks that no price has been parsed; load overwrites it only when the price text
        // parses.
        bidPrice = -1.0;
        priceText = "";
        priceFloor = -1.0;
    }

    @Override
    public final boolean closeAdActivity(Activity activity) {
        // An activity is finished only if its class name contains the AdMob ad activity name and
        // it is not already finishing.
        if (kotlin.text.StringsKt.contains(activity.getClass().getName(), "com.google.android.gms.ads.AdActivity", false)
                && !activity.isFinishing()) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public final void initialize(HashMap extras, String unitId, boolean testMode) {
        Unit unit = null;
        // initialize takes the unit id only in test mode and only when it is non-empty; otherwise
        // load supplies it.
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
    public final void load(String unitId, HashMap extras) {
        adUnitId = unitId;
        try {
            // String.valueOf turns a missing entry into the text "null", which fails to parse.
            // That exception, or one from a null extras map, is caught and printed, and bidPrice
            // keeps its earlier value.
            priceText = String.valueOf(extras.get("WNbrMuka"));
            int length = priceText.length();
            int hasPrice = length > 0 ? 1 : 0;
            if (hasPrice != 0) {
                double rawPrice = Double.parseDouble(priceText);
                // The parsed value is divided by 100, so a price text of 250 gives 2.5.
                bidPrice = rawPrice / 100;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Without an application context nothing is launched, and the load fails right away with
        // code -10008.
        Context context = AppContext.getContext();
        if (context != null) {
            GlobalScope scope = GlobalScope.INSTANCE;
            DefaultScheduler defaultDispatcher = (DefaultScheduler) Dispatchers.getDefault();
            kotlinx.coroutines.BuildersKt.launch(scope, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new AppOpenLoadCoroutine(unitId, this, context, null));
        } else {
            failLoad(-10008, "ERROR_LOAD_NULL");
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final boolean show(Activity activity) {
        AppOpenAd current = appOpenAd;
        if (current == null) {
            return false;
        }
        AppOpenAd ad = appOpenAd;
        if (ad != null) {
            ad.setOnPaidEventListener(new PaidEventListener(this));
            // The app-open adapter uses variant 0 of FullScreenAdCallback; the interstitial
            // adapter passes 1.
            ad.setFullScreenContentCallback(new FullScreenAdCallback(this, 0));
            ad.show(activity);
        }
        return true;
    }

    @Override
    public final void release() {
        appOpenAd = null;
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
        AppOpenAd current = appOpenAd;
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

    /**
     * These three methods forward to the inherited onShown, onClosed and onLoaded hooks.
     */
    public final void onAdDisplayed() {
        onShown();
    }

    public final void onAdClosed() {
        onClosed();
    }

    public final void onAdLoaded() {
        onLoaded();
    }

    public final void setPriceText(String text) {
        priceText = text;
    }
}
