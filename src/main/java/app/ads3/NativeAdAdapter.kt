/*
 * Loads and renders a Google Mobile Ads native ad. load parses an optional price from the config,
 * then starts NativeAdLoadCoroutine on the main dispatcher with this adapter. renderInto needs
 * nativeAd to be set. It binds the ad's text, media and icon into the caller's NativeAdContainer
 * views, wraps that container in a new NativeAdView and puts the result into adContainer. release
 * destroys both objects and clears nativeAd, after which isUnavailable reports true.
 */
package app.ads3

import ad.callback.AdCallbackRouter
import nativead.NativeAdContainer
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.context.AppContext
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NativeAdAdapter(router: AdCallbackRouter) : AdapterBase(router) {

    var nativeAdView: NativeAdView? = null
    @JvmField
    var nativeAd: NativeAd? = null
    @JvmField
    var adKey = ""

    /**
     * Stays -1.0 until load parses a price. The config value is divided by 100, so "250" gives
     * 2.5.
     */
    @JvmField
    var ecpm = -1.0
    @JvmField
    var rawPrice: String = ""
    @JvmField
    var cachedPrice = -1.0

    /** The price text of the loaded ad's source (NativeAdLoadListener sets it). */
    var bidInfo = ""

    fun onError(code: Int, message: String?) = onLoadFailed(code, message)

    override fun load(unitId: String, config: HashMap<String, Any>) {
        try { rawPrice = config["WNbrMuka"].toString(); if (rawPrice.isNotEmpty()) ecpm = rawPrice.toDouble()/100.0 } catch (t: Throwable) { t.printStackTrace() }
        val context = AppContext.currentContext()
        // Without a current context the load fails at once with -10008, and no coroutine starts.
        if (context == null) notifyFailed(-10008, "ERROR_LOAD_NULL")
        else GlobalScope.launch(Dispatchers.Main, block = NativeAdLoadCoroutine(unitId, context, this@NativeAdAdapter, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    override fun release() {
        nativeAdView?.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun isUnavailable(): Boolean = nativeAd == null

    override fun renderInto(adContainer: ViewGroup, container: NativeAdContainer): Boolean {
        if (nativeAd == null) return false
        try {
            // A view that still has a parent cannot be added to another one, so the later
            // nativeAdView.addView needs this detach.
            if (container.parent is ViewGroup) (container.parent as ViewGroup).removeView(container)
            adContainer.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
            // Falls back to the container's own context when AppContext has none.
            val base = AppContext.currentContext() ?: container.context
            nativeAdView = NativeAdView(base)
            val ad = nativeAd!!
            run {
                // Each asset view is optional. Text is filled in only for a TextView, but any view
                // found is registered with the NativeAdView.
                val headline = container.titleView
                if (headline != null) {
                    if (headline is TextView) headline.text = ad.headline
                    nativeAdView?.headlineView = headline
                }
            }
            run {
                val body = container.descView
                if (body != null) {
                    if (body is TextView) body.text = ad.body
                    nativeAdView?.bodyView = body
                }
            }
            run {
                val cta = container.callToActionView
                if (cta != null) {
                    if (cta is TextView) cta.text = ad.callToAction
                    nativeAdView?.callToActionView = cta
                }
            }
            run {
                val mediaHolder = container.mediaView
                if (mediaHolder != null) {
                    // The holder is emptied first so that repeated renders do not stack media
                    // views.
                    mediaHolder.removeAllViews()
                    val mv = MediaView(container.context)
                    mediaHolder.addView(mv)
                    val lp = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    mv.layoutParams = lp
                    nativeAdView?.mediaView = mv
                }
            }
            run {
                val iconHolder = container.adIconView
                if (iconHolder != null) {
                    iconHolder.removeAllViews()
                    val iv = ImageView(container.context)
                    iconHolder.addView(iv)
                    // addView has just given the ImageView default layout params from the holder.
                    // Before that call this would be null.
                    val lp = iv.layoutParams
                    lp.width = LayoutParams.MATCH_PARENT
                    lp.height = LayoutParams.MATCH_PARENT
                    // With no icon drawable, the empty ImageView is still registered as the icon
                    // view.
                    val d: Drawable? = ad.icon?.drawable
                    if (d != null) iv.setImageDrawable(d)
                    nativeAdView?.iconView = iv
                }
            }
            // When the container supplies a flag view, it becomes the advertiser view.
            val flag = container.adFlagView?.also { nativeAdView?.advertiserView = it }
            // the container has no flag view of its own, so add a small "Ad" label
            if (flag == null) {
                val tv = TextView(container.context)
                // These sizes are raw pixels: a 50x35 label with 15 px left and right margins,
                // pinned to the top.
                val lp = RelativeLayout.LayoutParams(50, 35)
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                lp.setMargins(15, 0, 15, 0)
                tv.layoutParams = lp
                tv.setBackgroundColor(Color.argb(255, 234, 234, 234))
                tv.gravity = Gravity.CENTER
                tv.text = "Ad"
                tv.textSize = 10f
                tv.setTextColor(Color.argb(255, 45, 174, 201))
                nativeAdView?.advertiserView = tv
                tv.bringToFront()
                container.addView(tv)
            }
            // The ad is bound only after all asset views have been assigned above.
            nativeAdView?.setNativeAd(ad)
            nativeAdView?.adChoicesView?.bringToFront()
            val rp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            rp.addRule(RelativeLayout.END_OF)
            nativeAdView?.addView(container, rp)
            // Clearing first leaves the new NativeAdView as adContainer's only child.
            adContainer.removeAllViews()
            val rp2 = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            rp2.addRule(RelativeLayout.END_OF)
            adContainer.addView(nativeAdView, rp2)
            return true
        } catch (t: Throwable) { t.printStackTrace(); return false }
    }

    override fun cleanUp() {}
}
