/*
 * Wraps a PAG app-open ad. load reads an optional AdConfig2 from the "ad_info" entry into a shared
 * reference and starts a load with a 25-second timeout, handing the reference to
 * AppOpenLoadListener, which stores the loaded ad back into appOpenAd. show attaches a fresh
 * AdCallbackRouter and displays that ad; release drops it.
 */
package app.ads3

import ad.callback.AdCallbackRouter
import admodel.AdConfig2
import android.app.Activity
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import kotlin.jvm.internal.Ref

class AppOpenAdAdapter(router: AdCallbackRouter) : AdapterBase(router) {

    var appOpenAd: PAGAppOpenAd? = null

    override fun load(unitId: String, config: HashMap<String, Any>) {
        val configRef = Ref.ObjectRef<Any?>()
        // A missing entry leaves the reference null, and a value of another type throws here and
        // is swallowed, so the load still starts.
        try { configRef.element = config["ad_info"] as AdConfig2? } catch (_: Throwable) {}
        val request = PAGAppOpenRequest().apply { setTimeout(25000) }
        PAGAppOpenAd.loadAd(unitId, request, AppOpenLoadListener(unitId, this, configRef))
    }

    override fun closeAdActivity(activity: Activity): Boolean = false

    override fun show(activity: Activity?): Boolean {
        // Returns false until the listener has stored an ad.
        if (appOpenAd == null || activity == null) return false
        val router = AdCallbackRouter(this, 4)
        appOpenAd?.setAdInteractionListener(router)
        appOpenAd?.show(activity)
        return true
    }

    override fun release() {
        appOpenAd = null
    }

    override fun isUnavailable(): Boolean = false

    override fun cleanUp() {}
}
