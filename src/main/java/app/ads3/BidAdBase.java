package app.ads3;

import android.app.Activity;

import java.util.HashMap;
import java.util.Timer;

import adload.BidState;
import admodel.AdBidInfo;
import admodel.AdConfig2;
import app.listeners.ShowListener;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * One bid ad of a waterfall unit: loads through its adapter (applyExtras), keeps the load state,
 * arms the load timeout (failTimer) and the show timeout (expireTimer), and reports to the load
 * listener and to the show listener (bidResult). Subclasses pick the network adapter.
 */
public abstract class BidAdBase implements adlistener.BidAdListener {
    /** Bids older than this are expired (one hour). */
    public static final long EXPIRE_MS = 60L * 60L * 1000L;

    public final AdConfig2 request;
    public double price;
    public final BidLoadListener callbackHolder;
    public final AdBidInfo info;
    public final AdBidInfo bidInfo;
    /** The same record as info (and request), under the names the show controllers read. */
    public final AdBidInfo adInfo;
    public final AdConfig2 adConfig;
    public ShowListener bidResult;
    public BidState state = BidState.OM_PENDING;
    public Timer failTimer;
    public Timer expireTimer;
    public long startTime;
    public long loadedTime;
    public int bidTimeoutMs = 30000;
    public long retryDelayMs = 10000L;
    public boolean expired;

    public BidAdBase(AdConfig2 config, double minPrice, BidLoadListener listener) {
        this.request = config;
        this.price = minPrice;
        this.callbackHolder = listener;
        AdBidInfo adInfo = new AdBidInfo();
        if (config != null) {
            adInfo.platform = config.networkId;
            adInfo.providerIndex = config.providerIndex;
            adInfo.groupKey = config.groupId;
            adInfo.configKey = config.unitId != null ? config.unitId : "";
        }
        adInfo.price = minPrice;
        this.info = adInfo;
        this.bidInfo = adInfo;
        this.adInfo = adInfo;
        this.adConfig = config;
    }

    public abstract void applyExtras(HashMap extras);

    public boolean canShow(Activity activity) {
        return false;
    }

    public boolean canShowOnActivity(Activity activity) {
        return false;
    }

    /** Shows the loaded ad on the activity; false when this kind of ad cannot be shown that way. */
    public boolean showAd(Activity activity) {
        return false;
    }

    public void destroy() {
        bidResult = null;
    }

    /**
     * A click the network reports for an ad whose source needs the screen (source type 4); the
     * base opens nothing, an ad kind that has a page to open does so.
     */
    @Override
    public void onClick(Activity activity) {
    }

    /** Loaded bids expire after EXPIRE_MS; a bid never loaded is not expired. */
    public boolean isExpired() {
        if (expired) {
            return true;
        }
        return loadedTime > 0 && System.currentTimeMillis() - loadedTime > EXPIRE_MS;
    }

    public final void cancelFailTimer() {
        Timer timer = failTimer;
        if (timer != null) {
            timer.cancel();
        }
        failTimer = null;
    }

    public final void cancelExpireTimer() {
        Timer timer = expireTimer;
        if (timer != null) {
            timer.cancel();
        }
        expireTimer = null;
    }

    public final void applyBidPrice(double bidPrice) {
        price = bidPrice;
        info.price = bidPrice;
    }

    public final void handleAdLoading() {
        state = BidState.OM_PENDING;
    }

    public final void handleAdReady() {
        cancelFailTimer();
        if (state != BidState.OM_PENDING) {
            return;
        }
        state = BidState.OM_SUCCESS;
        loadedTime = System.currentTimeMillis();
        if (callbackHolder != null) {
            callbackHolder.onLoaded(this, info);
        }
    }

    /** The load failed: a pending bid is marked failed and the load listener told once. */
    public final void failLoad(int code, String message) {
        cancelFailTimer();
        if (state != BidState.OM_PENDING) {
            return;
        }
        state = BidState.OM_FAILED;
        if (callbackHolder != null) {
            callbackHolder.onLoadFailed(this, info, code, message);
        }
    }

    public final void handleAdFailed(int code, String message) {
        failLoad(code, message);
    }

    public final void handleAdError(int code) {
        failLoad(code, "");
    }

    /** The show failed: the show timeout stops and the show listener gets the error. */
    public final void onLoadError(int code, String message) {
        cancelExpireTimer();
        ShowListener listener = bidResult;
        if (listener != null) {
            listener.onError(info);
        }
    }

    public final void onShowError(int code, String message) {
        onLoadError(code, message);
    }

    public final void onShowFailed(int code, String message) {
        onLoadError(code, message);
    }

    public final void handleAdShowFailed(int code, String message) {
        onLoadError(code, message);
    }

    public final void handleAdDisplayed() {
        cancelExpireTimer();
        expired = true;
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new NotifyDisplayCoroutine(this, null));
    }

    public final void handleAdClosed() {
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new NotifyDismissCoroutine(this, null));
    }

    public final void handleRewarded(int amount) {
        ShowListener listener = bidResult;
        if (listener != null) {
            listener.onResult(info, amount);
        }
    }

    public final void handlePriceReceived(double bidPrice) {
        applyBidPrice(bidPrice);
    }

    public final void handleBidWon(double bidPrice) {
        applyBidPrice(bidPrice);
    }

    public final void handleBidLost(double bidPrice) {
        expired = true;
    }

    /** The ad earned revenue: the show listener is told on the main thread. */
    public final void handlePaid(PriceValue value) {
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new NotifyContinuation(this, value, null));
    }

    /** The user clicked the ad. */
    public final void handleAdClicked() {
        ShowListener listener = bidResult;
        if (listener != null) {
            listener.onResult(info);
        }
    }

    /** The network no longer holds the ad ready: it can't be shown any more. */
    public final void handleUnReady() {
        expired = true;
    }
}
