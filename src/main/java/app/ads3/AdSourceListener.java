/*
 * Receives per-ad-source status callbacks from the AnyThink SDK for one ad holder and acts only on
 * bidding results from sources whose mapped network id is 4. The constructor's int decides which
 * holder class the shared AdStateHelper reference is cast to: 0 is splash, 1 banner, 2
 * interstitial, 3 native, and any other value rewarded video. That int must therefore match the
 * holder's real class, or a ClassCastException is thrown when a matching callback arrives. A
 * bidding failure calls the holder's adListener.onAdDisplayed(). A bidding fill either launches a
 * GlobalScope coroutine that gets the holder and the ad info, or reports a bid price of 0 when
 * there is no info. All load and attempt callbacks do nothing.
 */
package app.ads3;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

import kotlin.Unit;
import kotlinx.coroutines.GlobalScope;
import state.AdStateHelper;
import app.core3.AdUtils;

public final class AdSourceListener implements ATAdSourceStatusListener {
    /**
     * Selects the holder subtype in every switch below; values outside 0 to 3 take the default,
     * rewarded-video branch.
     */
    public final int eventType;
    /**
     * The ad holder this listener reports to; each switch branch casts it to the class matching
     * eventType.
     */
    public final AdStateHelper owner;

    /**
     * The String argument is not stored; only the holder and the type index are kept.
     */
    public AdSourceListener(AdStateHelper adStateHelper, String str, int i) {
        this.eventType = i;
        this.owner = adStateHelper;
    }

    /**
     * Attempt callbacks are accepted and ignored, as are the load callbacks further down.
     */
    @Override
    public final void onAdSourceAttempt(ATAdInfo atAdInfo) {
    }

    @Override
    public final void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
    }

    @Override
    public final void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
        int i = this.eventType;
        AdStateHelper adStateHelper = this.owner;
        switch (i) {
            case 0:
                // A null info is mapped through id 26 instead of the SDK's network firm id, so the
                // branch runs for null info only if mapNetworkId(26) also returns 4.
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    // The holder's adListener may be null, in which case the bidding failure is
                    // dropped with no other effect.
                    AdCallback adCallback = ((SplashAd) adStateHelper).adListener;
                    if (adCallback != null) {
                        adCallback.onAdDisplayed();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    AdCallback adCallback2 = ((BannerAdapter3) adStateHelper).adListener;
                    if (adCallback2 != null) {
                        adCallback2.onAdDisplayed();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    AdCallback adCallback3 = ((InterstitialAdapter3) adStateHelper).adListener;
                    if (adCallback3 != null) {
                        adCallback3.onAdDisplayed();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    AdCallback adCallback4 = ((NativeAdapter2) adStateHelper).adListener;
                    if (adCallback4 != null) {
                        adCallback4.onAdDisplayed();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    AdCallback adCallback5 = ((RewardVideoAdapter) adStateHelper).adListener;
                    if (adCallback5 != null) {
                        adCallback5.onAdDisplayed();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        // Coroutines in GlobalScope are not tied to the holder's lifetime, so a price coroutine
        // launched here can still run after the holder is released.
        GlobalScope globalScope = GlobalScope.INSTANCE;
        int i = this.eventType;
        AdStateHelper adStateHelper = this.owner;
        switch (i) {
            case 0:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    // With null info no price can be read, so 0.0 goes straight to onBidPrice;
                    // this path is reachable only when network 26 maps to 4.
                    if (atAdInfo != null) {
                        // Launching with EmptyCoroutineContext in GlobalScope runs the coroutine
                        // on the default dispatcher, off the SDK's callback thread.
                        kotlinx.coroutines.BuildersKt.launch(globalScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SplashLoadDelay((SplashAd) adStateHelper, atAdInfo, null));
                        return;
                    } else {
                        ((SplashAd) adStateHelper).onBidPrice(0.0d);
                        Unit unit = Unit.INSTANCE;
                        return;
                    }
                }
                return;
            case 1:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    if (atAdInfo != null) {
                        kotlinx.coroutines.BuildersKt.launch(globalScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BannerPriceCoroutine((BannerAdapter3) adStateHelper, atAdInfo, null));
                        return;
                    } else {
                        ((BannerAdapter3) adStateHelper).onBidPrice(0.0d);
                        Unit unit2 = Unit.INSTANCE;
                        return;
                    }
                }
                return;
            case 2:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    if (atAdInfo != null) {
                        kotlinx.coroutines.BuildersKt.launch(globalScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new InterstitialLoadCoroutine2((InterstitialAdapter3) adStateHelper, atAdInfo, null));
                        return;
                    } else {
                        ((InterstitialAdapter3) adStateHelper).onBidPrice(0.0d);
                        Unit unit3 = Unit.INSTANCE;
                        return;
                    }
                }
                return;
            case 3:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    if (atAdInfo != null) {
                        kotlinx.coroutines.BuildersKt.launch(globalScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new NativePriceCoroutine((NativeAdapter2) adStateHelper, atAdInfo, null));
                        return;
                    } else {
                        ((NativeAdapter2) adStateHelper).onBidPrice(0.0d);
                        Unit unit4 = Unit.INSTANCE;
                        return;
                    }
                }
                return;
            default:
                if (AdUtils.mapNetworkId(atAdInfo != null ? atAdInfo.getNetworkFirmId() : 26) == 4) {
                    if (atAdInfo != null) {
                        kotlinx.coroutines.BuildersKt.launch(globalScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RewardPriceCoroutine((RewardVideoAdapter) adStateHelper, atAdInfo, null));
                        return;
                    } else {
                        ((RewardVideoAdapter) adStateHelper).onBidPrice(0.0d);
                        Unit unit5 = Unit.INSTANCE;
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Per-source load results are not used by this listener.
     */
    @Override
    public final void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
    }

    @Override
    public final void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
    }
}
