/*
 * Load listener for a rewarded ad. On load it reads an optional price from the media extras and
 * passes a positive price to the owner and the shared config, then stores the ad and signals
 * readiness.
 */
package app.ads3

import admodel.AdConfig2
import ad.callback.AdCallbackRouter
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import kotlin.jvm.internal.Ref

class PangleRewardAdListener(adUnitId: String, private val owner: PangleRewardedAd, private val resultRef: Ref.ObjectRef<AdConfig2?>) : PAGRewardedAdLoadListener {

    override fun onAdLoaded(ad: PAGRewardedAd?) {
        val config = resultRef.element
        if (ad != null && ad.mediaExtraInfo != null) {
            var valueDouble: Double? = 0.0
            var price = 0.0
            try {
                // A missing price gives null, and a non-Double value throws and is ignored; both
                // cases end as 0.
                valueDouble = ad.mediaExtraInfo?.get("price") as Double?
            } catch (ex: Exception) {
            }
            price = valueDouble ?: 0.0
            // Prices below 1e-10 count as absent, so neither the owner nor the config is updated.
            if (!(price < 1e-10)) {
                owner.updatePrice(price)
                if (config != null) {
                    config.priceInfo = PriceInfo(price, "", AdCallbackRouter(ad, 14))
                }
            }
        }
        owner.rewardedAd = ad
        owner.onAdReady()
    }

    override fun onError(errorCode: Int, message: String?) {
        owner.onAdFailed(errorCode, message)
    }
}
