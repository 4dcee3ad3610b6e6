/*
 * Handles a Pangle banner load. A price read from the ad's media extra info is reported as a bid
 * and stored on the shared AdConfig2 holder, then the ad is handed to the owning adapter, which is
 * told it is ready.
 */
package app.ads3

import admodel.AdConfig2
import ad.callback.AdCallbackRouter
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import kotlin.jvm.internal.Ref

class BannerLoadListener(
    placementId: String,
    private val owner: PangleBannerAdapter,
    private val holder: Ref.ObjectRef<AdConfig2?>?
) : PAGBannerAdLoadListener {
    override fun onAdLoaded(ad: PAGBannerAd?) {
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
                // A missing, null or non-Double price leaves 0.0, and anything below 1e-10 skips
                // the bid report and the price info but not the ready call.
                if (price < 1.0E-10) return@let
                owner.onBidPrice(price)
                cfg?.priceInfo = PriceInfo(price, "", AdCallbackRouter(it, 7))
            }
        }
        owner.bannerAd = ad
        owner.onAdReady()
    }

    override fun onError(code: Int, message: String) {
        owner.onAdFailed(code, message)
    }
}
