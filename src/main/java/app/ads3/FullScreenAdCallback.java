/*
 * Routes Google Mobile Ads full-screen content events to one of three adapter kinds picked by
 * adType: 0 for AppOpenAdapter, 1 for InterstitialAdapter2, and any other value for
 * RewardedAdapter. Clicks, dismissals and impressions map to reportClick, onAdClosed and
 * onAdDisplayed. Show failures go to that adapter's target callback with the SDK's code and
 * message. The adapter is cast on every event, so adType must match the class passed to the
 * constructor, or a ClassCastException follows.
 */
package app.ads3;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import state.AdStateHelper;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final int adType;
    public final AdStateHelper adapter;

    public FullScreenAdCallback(AdapterBase adapter, int type) {
        this.adType = type;
        this.adapter = adapter;
    }

    @Override
    public final void onAdClicked() {
        switch (adType) {
            case 0:
                ((AppOpenAdapter) (this.adapter)).reportClick();
                break;
            case 1:
                ((InterstitialAdapter2) (this.adapter)).reportClick();
                break;
            default:
                ((RewardedAdapter) (this.adapter)).reportClick();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (adType) {
            case 0:
                ((AppOpenAdapter) (this.adapter)).onAdClosed();
                break;
            case 1:
                ((InterstitialAdapter2) (this.adapter)).onAdClosed();
                break;
            default:
                ((RewardedAdapter) (this.adapter)).onAdClosed();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        switch (adType) {
            case 0:
                AppOpenAdapter controller = (AppOpenAdapter)this.adapter;
                int errorCode = error.getCode();
                String msg = error.getMessage();
                // A null target drops the show failure without reporting it; the other two
                // branches do the same.
                AdCallback adCallback = controller.target;
                if (adCallback != null) {
                    adCallback.onAdShowFailed(errorCode, msg);
                }
                break;
            case 1:
                InterstitialAdapter2 adapter2 = (InterstitialAdapter2)this.adapter;
                int interstitialCode = error.getCode();
                String interstitialMessage = error.getMessage();
                AdCallback interstitialCallback = adapter2.target;
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShowFailed(interstitialCode, interstitialMessage);
                }
                break;
            default:
                RewardedAdapter rewardedAdapter =
                        (RewardedAdapter)this.adapter;
                int errCode = error.getCode();
                String rewardedMessage = error.getMessage();
                AdCallback adCallback2 = rewardedAdapter.target;
                if (adCallback2 != null) {
                    adCallback2.onAdShowFailed(errCode, rewardedMessage);
                }

        }

    }

    @Override
    public final void onAdImpression() {
        switch (adType) {
            case 0:
                ((AppOpenAdapter) (this.adapter)).onAdDisplayed();
                break;
            case 1:
                ((InterstitialAdapter2) (this.adapter)).onAdDisplayed();
                break;
            default:
                ((RewardedAdapter) (this.adapter)).onAdDisplayed();
        }
    }

    /**
     * Shown events are not forwarded; onAdImpression above is what drives onAdDisplayed.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
