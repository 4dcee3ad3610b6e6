/*
 * Wraps a TopOn ATBannerView as an ad adapter. initialize builds the view once, sized to the
 * screen width, attaches the source-status and banner listeners and starts a load. showInContainer
 * then moves the loaded view into a caller's container. Readiness is read from the view's ad
 * status. Paths that end a session remove the placement id from the pending set of the
 * SdkInitializer that AppUtils.forIndex(26) may return.
 */
package app.ads3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.context.AppContext
import app.math2.AdapterConfig
import com.anythink.banner.api.ATBannerView
import support.AppUtils

class BannerAdapter3(config: AdapterConfig?) : AdapterBase(config) {
    /** The adapter's callback, under the name the ad source listener reads it. */
    @JvmField val adListener: AdCallback? = this.callback

    /** The ecpm of the loaded banner, as the banner listener sets it. */
    @JvmField var ecpm = 0.0

    // The banner listener's (BannerEventListener) names for the ad state's events.
    fun onShowStarted() = onShown()

    fun onShown(value: PriceValue) = reportImpression(value)

    fun setBidPrice(price: Double) = updatePrice(price)

    fun setEcpm(value: Double) {
        ecpm = value
    }

    fun setNetworkFirm(network: Int) = setNetwork(network)

    @JvmField
    var bannerView: ATBannerView? = null
    /**
     * Set by initialize as screen width divided by 6.4, truncated, so a 1080 px wide screen gives
     * 168; it stays 0 until initialize has run with a context.
     */
    var bannerHeight = 0
    @JvmField
    var price = 0.0
    @JvmField
    var placementId = ""

    override fun initialize(params: HashMap<String, Any?>?, placementId: String, flag: Boolean) {
        this.placementId = placementId
        var ok = false
        AppContext.currentContext()?.let { ctx ->
            val w = ctx.resources.displayMetrics.widthPixels
            // Banner height keeps a 6.4:1 width-to-height ratio.
            bannerHeight = (w / 6.4f).toInt()
            // The view and its listeners are built only on the first initialize that finds a
            // context; later calls reuse the view and just request a new load.
            if (bannerView == null) {
                bannerView = ATBannerView(ctx).apply {
                    setPlacementId(placementId)
                    layoutParams = FrameLayout.LayoutParams(w, -2)
                    setLocalExtra(hashMapOf<String, Any>(
                        "adaptive_type" to 0,
                        "adaptive_orientation" to 0,
                        "adaptive_width" to w
                    ))
                    setAdSourceStatusListener(AdSourceListener(this@BannerAdapter3, placementId, 1))
                    setBannerAdListener(BannerEventListener(this@BannerAdapter3, placementId))
                }
            }
            // When the view's status is not ready, its placement id is cleared from the pending
            // set before the load.
            if (bannerView?.checkAdStatus()?.let { !it.isReady } == true) {
                (AppUtils.forIndex(26) as? SdkInitializer)?.pendingSet?.remove(placementId)
            }
            bannerView?.let {
                it.loadAd()
                ok = true
            }
        }
        // Reached when there was no current context, so no view was built or loaded.
        if (!ok) {
            onAdFailed(-10008, "ERROR_LOAD_NULL")
        }
    }

    override fun showInContainer(activity: Activity?, container: ViewGroup): Boolean {
        resetState()
        (AppUtils.forIndex(26) as? SdkInitializer)?.pendingSet?.remove(placementId)
        // Without a view nothing is added and the caller gets false; otherwise the view is first
        // detached from any earlier parent, because a view can have only one parent.
        val v = bannerView ?: return false
        (v.parent as? ViewGroup)?.removeView(v)
        container.visibility = View.VISIBLE
        container.removeAllViews()
        container.addView(v, ViewGroup.LayoutParams(-1, bannerHeight))
        return true
    }

    override fun releaseRef() {
        // The listeners are detached and the view destroyed before the view reference is dropped.
        bannerView?.setBannerAdListener(null)
        bannerView?.setAdSourceStatusListener(null)
        bannerView?.destroy()
        bannerView = null
    }

    override fun unavailable(): Boolean {
        return bannerView?.checkAdStatus()?.isReady != true
    }

    override fun cleanupSession() {
        resetState()
        (AppUtils.forIndex(26) as? SdkInitializer)?.pendingSet?.remove(placementId)
    }
}
