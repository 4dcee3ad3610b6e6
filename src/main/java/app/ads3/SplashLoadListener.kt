package app.ads3

import ad.callback.AdCallbackRouter
import admodel.AdConfig2
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import kotlin.jvm.internal.Ref

/** Load result of a Pangle interstitial: its bid price goes to the adapter and the ad config, then loaded or failed is reported. */
class SplashLoadListener(
    unitId: String,
    val adapter: PagInterstitialAdapter,
    val configRef: Ref.ObjectRef<AdConfig2?>
) : PAGInterstitialAdLoadListener {

    override fun onAdLoaded(ad: PAGInterstitialAd?) {
        val config = configRef.element
        val extra = ad?.mediaExtraInfo
        if (ad != null && extra != null) {
            // A missing or non-Double "price" counts as no bid.
            val price = (extra["price"] as? Double) ?: 0.0
            if (!(price < 1.0E-10)) {
                adapter.setPrice(price)
                config?.priceInfo = PriceInfo(price, "", AdCallbackRouter(ad, 10))
            }
        }
        adapter.ad = ad
        adapter.notifyLoaded()
    }

    override fun onError(code: Int, message: String?) {
        adapter.notifyFailed(code, message)
    }
}
