/*
 * Builds an anchored adaptive AdMob banner as wide as the screen and moves it into a caller's
 * container. initialize parses a bid price and banner type from params, then on the main thread
 * creates the AdView, attaches AdEventListener and CallbackAdapter, and loads a request from
 * BannerRequestFactory. showInContainer marks the ad shown and, if deferredShow is set, reports
 * the impression at that point; release destroys the view on the main thread.
 */
package app.ads3

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.context.AppContext
import app.math2.AdapterConfig
import app.sync2.CallbackAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdMobBannerAd(config: AdapterConfig) : AdapterBase(config) {

    @JvmField
    var shown = false
    @JvmField
    var deferredShow = false
    var bannerType = 0
    @JvmField
    var adView: AdView? = null
    @JvmField
    var placementId = ""
    @JvmField
    var priceRatio = -1.0
    var bidPrice = ""
    @JvmField
    var floorPrice = -1.0
    /** The price text of the loaded banner's source (AdEventListener sets it). */
    var formattedPrice = ""

    override fun initialize(params: HashMap<String, Any?>, adUnitId: String, isBid: Boolean) {
        try {
            bidPrice = params["WNbrMuka"].toString()
            if (bidPrice.isNotEmpty()) {
                // For example "250" gives priceRatio 2.5; a parse failure is caught, leaving
                // priceRatio at -1.0 and skipping the banner type.
                priceRatio = bidPrice.toDouble() / 100
            }
            params["type_banner"]?.let {
                bannerType = (it as Number).toInt()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        val context = AppContext.getContext() ?: AppContext.getContext()
        if (context != null) {
            // initialize returns before the view exists, so failures inside this block reach
            // onAdFailed later.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    shown = false
                    val view = AdView(context)
                    adView = view
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    val display = wm.defaultDisplay
                    display.getMetrics(metrics)
                    // The width is converted to dp, e.g. 1080 px at density 2.625 gives 411.
                    val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        context,
                        (metrics.widthPixels / metrics.density).toInt()
                    )
                    adView!!.setAdSize(adSize)
                    adView!!.adUnitId = adUnitId
                    adView!!.adListener = AdEventListener(this@AdMobBannerAd, adUnitId, 0)
                    adView!!.onPaidEventListener = CallbackAdapter(this@AdMobBannerAd, adUnitId)
                    val request = BannerRequestFactory.g(bannerType, bidPrice)
                    adView!!.loadAd(request)
                } catch (t: Throwable) {
                    onAdFailed(-10007, "ERROR_LOAD_EXCEPTION")
                }
            }
        } else {
            onAdFailed(-10008, "ERROR_LOAD_NULL")
        }
    }

    override fun showInContainer(activity: Activity, container: ViewGroup): Boolean {
        shown = true
        // The view is detached from any earlier parent first, since addView rejects a view that
        // already has one.
        adView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            container.visibility = View.VISIBLE
            container.removeAllViews()
            container.addView(it)
            if (deferredShow) {
                showDeferred()
            }
            return true
        }
        return false
    }

    override fun release() {
        // Only the destroy is posted; the flags reset at once on the calling thread.
        GlobalScope.launch(Dispatchers.Main) {
            adView?.destroy()
            adView = null
        }
        shown = false
        deferredShow = false
    }

    /**
     * True until the coroutine in initialize creates the view, and again once the coroutine in
     * release has run.
     */
    override fun isUnavailable(): Boolean = adView == null

    /** Reports the impression that came in before the banner was put on screen (deferredShow). */
    fun showDeferred() {
        onShowSuccess()
    }

    override fun cleanUp() {}
}
