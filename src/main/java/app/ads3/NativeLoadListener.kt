/*
 * Handles a Pangle native ad load with the same price handling as the banner listener. When the
 * SDK delivers a null ad, it fails the owner with code -1 instead of marking the ad ready.
 */
package app.ads3

import admodel.AdConfig2
import ad.callback.AdCallbackRouter
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import kotlin.jvm.internal.Ref

class NativeLoadListener(
    placementId: String,
    private val owner: NativeAdAdapter2,
    private val holder: Ref.ObjectRef<AdConfig2?>?
) : PAGNativeAdLoadListener {
    override fun onAdLoaded(ad: PAGNativeAd?) {
        val cfg = holder?.element
        var price = 0.0
        ad?.let {
            if (it.getMediaExtraInfo() != null) {
                var v: Double? = 0.0
                try {
                    v = it.getMediaExtraInfo().get("price") as Double?
                } catch (e: Exception) {
                }
                v?.let { price = it }
                // A price below 1e-10 skips only the bid report and the price info. This includes
                // the 0.0 left by a missing or non-Double value.
                if (price < 1.0E-10) return@let
                owner.onBidPrice(price)
                cfg?.priceInfo = PriceInfo(price, "", AdCallbackRouter(it, 11))
            }
        }
        owner.nativeAd = ad
        if (ad == null) {
            owner.onAdFailed(-1, "feedAdListener loaded success .but ad no fill ")
        } else {
            owner.onAdReady()
        }
    }

    override fun onError(code: Int, message: String) {
        owner.onAdFailed(code, message)
    }
}
