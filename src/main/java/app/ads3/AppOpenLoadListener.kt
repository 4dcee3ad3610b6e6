/*
 * Handles the result of one app-open load for its adapter. On success it reads the "price" entry
 * of the ad's media extra info and, when it is positive, passes it to the adapter and attaches a
 * PriceInfo to the shared config. It then stores the ad and signals loaded. Errors go straight to
 * notifyFailed.
 */
package app.ads3

import ad.callback.AdCallbackRouter
import admodel.AdConfig2
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import kotlin.jvm.internal.Ref

class AppOpenLoadListener(
    unitId: String,
    val adapter: AppOpenAdAdapter,
    val configRef: Ref.ObjectRef<Any?>
) : PAGAppOpenAdLoadListener {

    override fun onAdLoaded(ad: PAGAppOpenAd?) {
        val appOpenAd = ad
        val config = configRef.element as AdConfig2?
        if (appOpenAd != null) {
            val extra = appOpenAd.mediaExtraInfo
            if (extra != null) {
                val price = try {
                    extra["price"] as? Double
                } catch (t: Exception) {
                    null
                } ?: 0.0
                // A missing or non-Double entry becomes 0.0, so, like any price under 1e-10, it is
                // neither set nor attached.
                if (!(price < 1.0E-10)) {
                    adapter.setPrice(price)
                    config?.priceInfo = PriceInfo(price, "", AdCallbackRouter(appOpenAd, 5))
                }
            }
        }
        adapter.appOpenAd = appOpenAd
        adapter.notifyLoaded()
    }

    override fun onError(code: Int, message: String?) {
        adapter.notifyFailed(code, message)
    }
}
