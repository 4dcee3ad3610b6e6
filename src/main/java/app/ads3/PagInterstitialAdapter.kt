/*
 * Adapts a Pangle interstitial ad. load passes the placement and the AdConfig2 from config to the
 * SDK loader with a listener. show attaches an AdCallbackRouter as interaction listener, then
 * displays the ad in the given activity.
 */
package app.ads3

import android.app.Activity
import ad.callback.AdCallbackRouter
import admodel.AdConfig2
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import kotlin.jvm.internal.Ref

class PagInterstitialAdapter(callback: AdCallbackRouter) : AdapterBase(callback) {
    var ad: PAGInterstitialAd? = null
    var shown = false

    override fun load(placementId: String, config: HashMap<String, Any?>?) {
        val cfgRef = Ref.ObjectRef<AdConfig2?>()
        // The ad_info entry is wrapped in a Ref so the load listener can later set price info on
        // it; a missing or non-AdConfig2 value leaves null.
        cfgRef.element = try {
            config?.get("ad_info") as? AdConfig2
        } catch (_: Throwable) {
            null
        }
        val request = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(
            placementId,
            request,
            SplashLoadListener(placementId, this, cfgRef)
        )
    }

    override fun show(activity: Activity?): Boolean {
        val ad = ad
        // Without a loaded ad or an activity, nothing is shown and shown keeps its value.
        if (ad == null || activity == null) return false
        shown = true
        ad.setAdInteractionListener(AdCallbackRouter(this, 9))
        this.ad?.show(activity)
        return true
    }

    override fun releaseRef() {
        ad = null
    }

    override fun unavailable(): Boolean = false

    override fun cleanupSession() {
    }

    override fun closeAdActivity(activity: Activity?): Boolean = false
}
