/*
 * Loads TopOn native ads through a single ATNative loader and renders a self-rendered ad into a
 * caller's NativeAdContainer. load creates the loader once with its load and source-status
 * listeners, then sends a request. showNativeAd takes the ad and wraps the holder in an
 * ATNativeAdView, filling title, description, call-to-action, icon and media from the ad material.
 * It collects those views as click targets, then renders and prepares the ad. The loader and ad
 * stay in fields until releaseRef clears them, and price is filled by fetchNativePrice.
 */
package app.ads3

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ad.callback.AdCallbackRouter
import nativead.NativeAdContainer
import app.core4.TopOnNativeListener
import app.context.AppContext
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import support.AppUtils

class NativeAdapter2(callback: AdCallbackRouter) : AdapterBase(callback) {
    /** The adapter's callback, under the name the ad source listener reads it. */
    @JvmField val adListener: AdCallback? = this.callback

    var loader: ATNative? = null
    var nativeAd: NativeAd? = null
    @JvmField
    var price = 0.0
    var placementId = ""

    override fun load(placementId: String, config: HashMap<String, Any?>?) {
        this.placementId = placementId
        var ok = false
        AppContext.currentContext()?.let { ctx ->
            if (loader == null) {
                // The loader is created only on the first load that finds a context; later loads
                // reuse it together with its listeners.
                loader = ATNative(ctx, placementId, TopOnNativeListener(this, placementId)).apply {
                    setAdSourceStatusListener(AdSourceListener(this@NativeAdapter2, placementId, 3))
                }
            }
            // When the loader has no ready ad, its placement id is removed from the SdkInitializer
            // pending set before the new request.
            if (loader?.checkAdStatus()?.let { !it.isReady } == true) {
                (AppUtils.forIndex(26) as? SdkInitializer)?.pendingSet?.remove(placementId)
            }
            loader?.setLocalExtra(linkedMapOf<String, Any>("ad_choices_placement" to 1))
            loader?.let {
                it.makeAdRequest()
                ok = true
            }
        }
        // Reached only when there is no current context, since the loader is otherwise created
        // above.
        if (!ok) {
            onAdFailed(-10008, "ERROR_LOAD_NULL")
        }
    }

    /**
     * Returns true only when a non-express ad with material was laid out; a missing ad, an express
     * ad, missing material or any exception while building the views gives false.
     */
    override fun showNativeAd(container: ViewGroup, holder: NativeAdContainer): Boolean {
        resetState()
        (AppUtils.forIndex(26) as? SdkInitializer)?.pendingSet?.remove(placementId)
        loader?.let { l ->
            nativeAd = l.getNativeAd()
            val topInfo = loader?.checkAdStatus()?.getATTopAdInfo()
            // With no top ad info the chain yields null, whose toString is "null", so only an
            // explicit "admob" custom value takes this branch.
            if (topInfo?.getExtInfoMap()?.get("custom").toString() == "admob") {
                loader?.getNativeAd()
            }
        }
        val ad = nativeAd ?: return false
        (holder.parent as? ViewGroup)?.removeView(holder)
        container.visibility = View.VISIBLE
        holder.visibility = View.VISIBLE
        ad.setNativeEventListener(NativeAdListener2(this))
        ad.setDislikeCallbackListener(NativeDislikeListener(this))
        // The listeners and visibility changes above are already applied when an express ad
        // returns false here.
        if (ad.isNativeExpress) return false
        val material = ad.adMaterial ?: return false
        try {
            val ctx = AppContext.currentContext() ?: holder.context
            val adView = ATNativeAdView(ctx).apply {
                layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                    addRule(17)
                }
            }
            container.removeAllViews()
            container.addView(adView, adView.layoutParams)
            val prep = ATNativePrepareInfo()
            val views = mutableListOf<View>()
            val title = material.getTitle()
            // Every text slot follows one rule: a non-empty value is written when the view is a
            // TextView, and the view is registered for clicks and shown; an empty or null value
            // hides the view with GONE.
            holder.titleView?.let { tv ->
                if (!title.isNullOrEmpty()) {
                    if (tv is TextView) tv.text = title
                    prep.setTitleView(tv)
                    views.add(tv)
                    tv.visibility = View.VISIBLE
                } else tv.visibility = View.GONE
            }
            val desc = material.getDescriptionText()
            holder.descView?.let { dv ->
                if (!desc.isNullOrEmpty()) {
                    if (dv is TextView) dv.text = desc
                    prep.setDescView(dv)
                    views.add(dv)
                    dv.visibility = View.VISIBLE
                } else dv.visibility = View.GONE
            }
            val callToAction = material.getCallToActionText()
            holder.callToActionView?.let { av ->
                if (!callToAction.isNullOrEmpty()) {
                    if (av is TextView) av.text = callToAction
                    prep.setCtaView(av)
                    views.add(av)
                    av.visibility = View.VISIBLE
                } else av.visibility = View.GONE
            }
            val iconView = material.getAdIconView()
            val iconUrl = material.getIconImageUrl()
            // The SDK's own icon view wins over the icon URL; with neither, the slot becomes
            // INVISIBLE, which keeps its layout space, unlike the GONE text slots.
            holder.adIconView?.let { iv ->
                iv.removeAllViews()
                val imgView = ATNativeImageView(holder.context)
                if (iconView != null) {
                    iv.addView(iconView)
                    prep.setIconView(iconView)
                    views.add(iconView)
                    iv.visibility = View.VISIBLE
                } else if (!iconUrl.isNullOrEmpty()) {
                    iv.addView(imgView)
                    imgView.setImage(iconUrl)
                    prep.setIconView(imgView)
                    views.add(imgView)
                    iv.visibility = View.VISIBLE
                } else iv.visibility = View.INVISIBLE
            }
            val mediaWrapper = FrameLayout(holder.context)
            // The SDK may supply a media view; otherwise the main image URL is loaded into an
            // ATNativeImageView, and with neither the wrapper is hidden.
            val media = material.getAdMediaView(mediaWrapper)
            val mediaLp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mediaWrapper.removeAllViews()
            if (media != null) {
                // A media view may still belong to another parent, and Android's addView throws if
                // the child already has one.
                if (media.parent != null) {
                    (media.parent as ViewGroup).removeView(media)
                }
                media.layoutParams = mediaLp.apply { gravity = Gravity.CENTER }
                mediaWrapper.addView(media, mediaLp)
                views.add(media)
                mediaWrapper.visibility = View.VISIBLE
            } else {
                val url = material.getMainImageUrl()
                if (!url.isNullOrEmpty()) {
                    val img = ATNativeImageView(holder.context)
                    img.setImage(url)
                    img.layoutParams = mediaLp
                    mediaWrapper.addView(img, mediaLp)
                    prep.setMainImageView(img)
                    views.add(img)
                    mediaWrapper.visibility = View.VISIBLE
                } else {
                    mediaWrapper.removeAllViews()
                    mediaWrapper.visibility = View.GONE
                }
            }
            // Whatever the holder's media slot held is replaced by the wrapper, even when the
            // wrapper is hidden.
            holder.mediaView?.removeAllViews()
            holder.mediaView?.addView(mediaWrapper)
            prep.setClickViewList(views)
            adView.addView(holder)
            // The container is rendered first, and prepare then receives the click view list and
            // any main image view set above.
            ad.renderAdContainer(adView, holder)
            ad.prepare(adView, prep)
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }

    override fun releaseRef() {
        // Only the references are cleared; the next load then builds a fresh loader.
        nativeAd = null
        loader = null
    }

    /**
     * True while there is no loader or its status reports no ready ad.
     */
    override fun unavailable(): Boolean {
        return loader?.checkAdStatus()?.isReady != true
    }

    /**
     * Repeats the admob check from showNativeAd, then removes the placement id from the pending
     * set.
     */
    override fun cleanupSession() {
        resetState()
        loader?.checkAdStatus()?.getATTopAdInfo()?.getExtInfoMap()?.get("custom").toString().let { custom ->
            if (custom == "admob") {
                loader?.getNativeAd()
            }
        }
        (AppUtils.forIndex(26) as? SdkInitializer)?.pendingSet?.remove(placementId)
    }
}
