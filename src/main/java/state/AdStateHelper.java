/*
 * Holds one ad adapter's load and show state and passes its events on to the AdCallback. A load
 * runs from onLoading until onLoaded or onLoadFailed. Both of those call finishLoading, which
 * clears loading and cancels the load timer. onShown marks the impression, and resetState clears
 * that mark before the next show. Most public methods only forward to one of these handlers, and
 * every handler skips the callback when it is null.
 */
package state;

import java.util.Timer;

import app.ads3.AdCallback;
import app.ads3.PriceValue;

/**
 * Base of the network adapters: keeps the callback that the load and show events go to, the
 * adapter's load state, price and network, and the load timeout.
 */
public abstract class AdStateHelper {
    public final AdCallback callback;
    public final int kind;
    /** True from load start until the load ends (loaded, failed or timed out). */
    public boolean loading;
    /**
     * Set to true only by onLoaded, and no method here clears it.
     */
    public boolean loaded;
    /**
     * True from onShown until resetState.
     */
    public boolean impressionReported;
    /**
     * The last price given to updatePrice, kept even when there is no callback.
     */
    public double reportedPrice;
    public int network;
    /**
     * The timer the load timeout runs on, if one was set; cancelTimeout cancels it and clears it.
     */
    public Timer loadTimer;

    public AdStateHelper(AdCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    /** Ends the load phase: the load timeout no longer fires. */
    public static void finishLoading(AdStateHelper helper) {
        helper.loading = false;
        helper.cancelTimeout();
    }

    public static void markLoadFinished(AdStateHelper helper) {
        finishLoading(helper);
    }

    public final void cancelTimeout() {
        // The field is read into a local first, so a repeated call finds null and does nothing.
        Timer timer = loadTimer;
        if (timer != null) {
            timer.cancel();
        }
        loadTimer = null;
    }

    public final void setNetwork(int network) {
        this.network = network;
    }

    /**
     * For example, updatePrice(1.5) stores 1.5 and then passes 1.5 to onPriceReceived.
     */
    public final void updatePrice(double price) {
        this.reportedPrice = price;
        if (callback != null) {
            callback.onPriceReceived(price);
        }
    }

    public final void setPrice(double price) {
        updatePrice(price);
    }

    public final void sendPrice(double price) {
        updatePrice(price);
    }

    public final void onLoading() {
        // loading is set before the callback hears of the load.
        loading = true;
        if (callback != null) {
            callback.onAdLoading();
        }
    }

    public final void onLoaded() {
        // The load timer is cancelled before loaded is set and the ready event goes out.
        finishLoading(this);
        loaded = true;
        if (callback != null) {
            callback.onAdReady();
        }
    }

    public final void markReady() {
        onLoaded();
    }

    public final void markLoaded() {
        onLoaded();
    }

    public final void onLoadFailed(int code, String message) {
        // A failed load also ends the load phase, but loaded keeps its previous value.
        finishLoading(this);
        if (callback != null) {
            callback.onAdFailed(code, message);
        }
    }

    public final void failLoad(int code, String message) {
        onLoadFailed(code, message);
    }

    public final void onAdFailed(int code, String message) {
        onLoadFailed(code, message);
    }

    public final void onShowFailed(int code, String message) {
        // A show failure leaves the load flags and the impression mark as they were.
        if (callback != null) {
            callback.onAdShowFailed(code, message);
        }
    }

    public final void onShown() {
        // The mark is set before the callback runs, and only resetState clears it.
        impressionReported = true;
        if (callback != null) {
            callback.onAdDisplayed();
        }
    }

    public final void onShowSuccess() {
        onShown();
    }

    public final void notifyShown() {
        onShown();
    }

    public final void onClicked() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public final void notifyClicked() {
        onClicked();
    }

    public final void reportClick() {
        onClicked();
    }

    public final void onClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public final void notifyDismissed() {
        onClosed();
    }

    public final void notifyClosed() {
        onClosed();
    }

    public final void reportClose() {
        onClosed();
    }

    public final void onDismissed() {
        onClosed();
    }

    public final void onRewarded(int amount) {
        if (callback != null) {
            callback.onRewarded(amount);
        }
    }

    /** The paid (impression revenue) event of a shown ad. */
    public final void reportImpression(PriceValue value) {
        onPaid(value);
    }

    public final void onPaid(PriceValue value) {
        // A null value is dropped, so the callback's onPaid never receives null.
        if (callback != null && value != null) {
            callback.onPaid(value);
        }
    }

    public final void logImpression() {
        onShown();
    }

    public final void logClick() {
        onClicked();
    }

    public final void dismiss() {
        onClosed();
    }

    public final void logPaid(PriceValue value) {
        onPaid(value);
    }

    // The same events under the names some adapters report them by.

    public final void notifyFailed(int code, String message) {
        onLoadFailed(code, message);
    }

    public final void onPriceReceived(double price) {
        updatePrice(price);
    }

    public final void onBidPrice(double price) {
        updatePrice(price);
    }

    public final void reportPrice(double price) {
        updatePrice(price);
    }

    public final void onAdReady() {
        onLoaded();
    }

    public final void notifyLoaded() {
        onLoaded();
    }

    /** Starts a new show: the impression of the last one is no longer counted. */
    public final void resetState() {
        impressionReported = false;
    }
}
