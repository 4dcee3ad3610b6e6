/*
 * Loads and renders one native ad through either of two backends, chosen by adType: 0 uses the
 * Facebook Audience Network NativeAd, and any other value uses Pangle's PAGNativeAd. load records
 * the placement and starts an asynchronous load whose results go to NativeAdEventForwarder or
 * NativeLoadListener. renderInto only works once nativeAd holds an ad of the type that adType
 * expects; otherwise it returns false. It fills the NativeAdContainer slots, registers them for
 * clicks and puts the result into the host container. release drops the ad, destroying a Facebook
 * ad first, and isUnavailable reports on the Facebook backend only.
 */
package app.ads3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ad.callback.AdCallbackRouter
import ad.model.AdInfo
import nativead.NativeAdContainer
import ad.wrapper.NativeAdWrapper
import app.context.AppContext
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import java.util.ArrayList
import java.util.HashMap

class NativeAdAdapter2(val adType: Int, router: AdCallbackRouter) : AdapterBase(router) {
    // The native event forwarder's (NativeAdEventForwarder) names for the ad state's events.
    fun onAdLoaded() = onLoaded()

    fun onAdDisplayed() = onShown()

    /**
     * Holds a Facebook NativeAd when adType is 0, or a PAGNativeAd otherwise. Every reader casts
     * it with as?, so an ad of the other type counts the same as no ad.
     */
    var nativeAd: Any? = null
    /**
     * Saved by load so that the Pangle branch of renderInto can pass it to NativeAdWrapper.
     */
    var placementId: String = ""

    override fun load(placementKey: String, params: HashMap<String, Any?>) {
        when (adType) {
            0 -> {
                placementId = placementKey
                val ctx = AppContext.getContext()
                val ad = NativeAd(ctx, placementKey)
                // Set before loadAd so that release and isUnavailable see the ad even while it is
                // still loading, or when the load call throws.
                nativeAd = ad
                try {
                    ad.loadAd(
                        ad.buildLoadAdConfig()
                            .withBid(params["fsMfo9oM"].toString())
                            .withAdListener(NativeAdEventForwarder(this))
                            .build()
                    )
                } catch (_: Throwable) {
                    // Any throw while building the config or starting the load is reported here.
                    // nativeAd still holds the ad, so isUnavailable keeps returning false.
                    failLoad(-10007, "ERROR_LOAD_EXCEPTION")
                }
            }
            else -> {
                placementId = placementKey
                // A missing ad_info, or one of another type, becomes null and the load still goes
                // ahead.
                val adInfo = try {
                    params["ad_info"] as? AdInfo
                } catch (e: Throwable) {
                    null
                }
                // This call does not set nativeAd. Any loaded ad reaches the adapter through
                // NativeLoadListener.
                PAGNativeAd.loadAd(placementKey, PAGNativeRequest(), NativeLoadListener(placementKey, this, adInfo))
            }
        }
    }

    /**
     * Returns true only after the ad's views have been bound, registered and placed into
     * container. A missing ad or any exception gives false.
     */
    override fun renderInto(
        container: ViewGroup,
        adContainer: NativeAdContainer
    ): Boolean {
        when (adType) {
            0 -> {
                val shownItem = nativeAd as? NativeAd ?: return false
                try {
                    // A View can have only one parent, and adContainer is added to nativeAdLayout
                    // below. It is detached from any earlier parent first so that the addView call
                    // does not throw.
                    val parent = adContainer.parent
                    if (parent is ViewGroup) {
                        parent.removeView(adContainer)
                    }
                    container.visibility = View.VISIBLE
                    adContainer.visibility = View.VISIBLE

                    // Clears any earlier registration, so the same ad can be registered again on
                    // the new layout when rendered more than once.
                    shownItem.unregisterView()
                    val fbAdContainer = AppContext.getContext()
                        ?: adContainer.context
                    val nativeAdLayout = NativeAdLayout(fbAdContainer)

                    // Collects each slot that is present. Slots that are not TextViews are still
                    // made clickable but get no text.
                    val clickableViews = ArrayList<View?>()

                    val mediaViewFrame = adContainer.mediaView
                    if (mediaViewFrame != null) {
                        // The media and icon frames are emptied so repeated renders do not stack
                        // old MediaViews. Each gets a fresh one further down.
                        mediaViewFrame.removeAllViews()
                        clickableViews.add(mediaViewFrame)
                    }

                    val mediaViewIcon = adContainer.adIconView
                    if (mediaViewIcon != null) {
                        mediaViewIcon.removeAllViews()
                        clickableViews.add(mediaViewIcon)
                    }

                    val titleView = adContainer.titleView
                    if (titleView != null) {
                        if (titleView is TextView) {
                            titleView.text = shownItem.advertiserName
                        }
                        clickableViews.add(titleView)
                    }

                    val descView = adContainer.descView
                    if (descView != null) {
                        if (descView is TextView) {
                            descView.text = shownItem.adBodyText
                        }
                        clickableViews.add(descView)
                    }

                    val callToActionView = adContainer.callToActionView
                    if (callToActionView != null) {
                        if (callToActionView is TextView) {
                            callToActionView.text = shownItem.adCallToAction
                        }
                        clickableViews.add(callToActionView)
                    }

                    // The MediaViews use the container's context, while nativeAdLayout may use the
                    // application context from AppContext.
                    val fbMediaView =
                        MediaView(adContainer.context)
                    val fbIconView =
                        MediaView(adContainer.context)

                    adContainer.mediaView?.addView(fbMediaView)
                    adContainer.adIconView?.addView(fbIconView)

                    val adOptionsView = AdOptionsView(
                        adContainer.context,
                        shownItem,
                        nativeAdLayout
                    )
                    val layoutParamsOptions =
                        RelativeLayout.LayoutParams(
                            -2,
                            -2
                        )
                    // Rules 10 and 11 are RelativeLayout's ALIGN_PARENT_TOP and
                    // ALIGN_PARENT_RIGHT, and -2 is WRAP_CONTENT. Together they pin the options
                    // view to the container's top-right corner at its own size.
                    layoutParamsOptions.addRule(10)
                    layoutParamsOptions.addRule(11)
                    adContainer.addView(adOptionsView, layoutParamsOptions)
                    // Drawn above the slot views, which were added to the container earlier.
                    adOptionsView.bringToFront()

                    val layoutParamsLayout =
                        RelativeLayout.LayoutParams(
                            -2,
                            -2
                        )
                    layoutParamsLayout.addRule(17)
                    nativeAdLayout.addView(adContainer, layoutParamsLayout)

                    // Registration happens only after adContainer sits inside nativeAdLayout and
                    // both MediaViews are attached, because this call receives that layout.
                    shownItem.registerViewForInteraction(
                        nativeAdLayout,
                        fbMediaView,
                        fbIconView,
                        clickableViews
                    )

                    // Tags the icon and each text slot that is present with its component role.
                    // Null slots are skipped.
                    NativeAdBase.NativeComponentTag.tagView(
                        fbIconView,
                        NativeAdBase.NativeComponentTag.AD_ICON
                    )
                    adContainer.titleView?.let {
                        NativeAdBase.NativeComponentTag.tagView(
                            it,
                            NativeAdBase.NativeComponentTag.AD_TITLE
                        )
                    }
                    adContainer.descView?.let {
                        NativeAdBase.NativeComponentTag.tagView(
                            it,
                            NativeAdBase.NativeComponentTag.AD_BODY
                        )
                    }
                    adContainer.callToActionView?.let {
                        NativeAdBase.NativeComponentTag.tagView(
                            it,
                            NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION
                        )
                    }

                    // Anything already in the host container is replaced. The layout gets
                    // MATCH_PARENT (-1) width and WRAP_CONTENT height.
                    container.removeAllViews()
                    val layoutParamsContainer =
                        RelativeLayout.LayoutParams(-1, -2)
                    layoutParamsContainer.addRule(17)
                    container.addView(nativeAdLayout, layoutParamsContainer)
                    return true
                } catch (e: Throwable) {
                    // The error is only logged. View changes made before the throw are not undone,
                    // and the method falls through to false.
                    e.printStackTrace()
                }
                return false
            }
            else -> {
                // A container without a context cannot create the icon ImageView below.
                if (adContainer == null || adContainer.context == null) return false
                val pagAd = nativeAd as? PAGNativeAd ?: return false
                // The wrapper ties the Pangle ad to this adapter and placement. Its ad is read
                // back and cast again before use.
                val wrapper =
                    NativeAdWrapper(
                        pagAd,
                        this,
                        placementId
                    )
                val ad = wrapper.ad as? PAGNativeAd ?: return false

                try {
                    // Set before any binding, so the wrapper stays marked as shown even if binding
                    // fails below.
                    wrapper.shown = true
                    val nativeAdData = ad.nativeAdData

                    adContainer.titleView?.let {
                        if (it is TextView) {
                            it.text = nativeAdData.title
                        }
                    }
                    adContainer.descView?.let {
                        if (it is TextView) {
                            it.text = nativeAdData.description
                        }
                    }
                    adContainer.callToActionView?.let {
                        if (it is TextView) {
                            it.text = nativeAdData.buttonText
                        }
                    }

                    adContainer.mediaView?.let {
                        it.removeAllViews()
                        val mediaViewChild = nativeAdData.mediaView
                        // If the SDK's media view has no layout params, lp is null. The assignment
                        // then throws, and the catch turns it into false.
                        val lp = mediaViewChild.layoutParams
                        lp.width = -2
                        lp.height = -2
                        it.addView(mediaViewChild)
                    }

                    // The icon is loaded only when the ad supplies one. Glide fetches the URL
                    // asynchronously into a full-size ImageView inside the icon slot.
                    val iconItem = nativeAdData.icon
                    if (iconItem != null) {
                        adContainer.adIconView?.let {
                            it.removeAllViews()
                            val iconView = ImageView(adContainer.context)
                            iconView.layoutParams = RelativeLayout.LayoutParams(-1, -1)
                            it.addView(iconView)
                            com.bumptech.glide.Glide
                                .with(iconView)
                                .load(iconItem.imageUrl)
                                .into(iconView)
                        }
                    }

                    val clickableViews = ArrayList<View?>()
                    adContainer.callToActionView?.let { clickableViews.add(it) }
                    adContainer.adIconView?.let { clickableViews.add(it) }
                    adContainer.mediaView?.let { clickableViews.add(it) }
                    adContainer.titleView?.let { clickableViews.add(it) }
                    adContainer.descView?.let { clickableViews.add(it) }

                    // The whole container plus the call-to-action slot are passed as creative
                    // views, apart from the clickable list.
                    val creativeViews = ArrayList<View>()
                    creativeViews.add(adContainer)
                    adContainer.callToActionView?.let { creativeViews.add(it) }

                    // Interaction callbacks from the ad are routed to the wrapper rather than
                    // directly to this adapter.
                    val callbackWrapper = AdCallbackRouter(
                        wrapper,
                        12
                    )
                    ad.registerViewForInteraction(
                        adContainer,
                        clickableViews,
                        creativeViews,
                        null,
                        callbackWrapper
                    )

                    val layoutParams =
                        RelativeLayout.LayoutParams(-2, -2)
                    layoutParams.addRule(17)
                    // Replaces the host container's contents with the filled adContainer, sized
                    // WRAP_CONTENT both ways.
                    container.removeAllViews()
                    container.addView(adContainer, layoutParams)
                    return true
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                return false
            }
        }
    }

    override fun release() {
        when (adType) {
            0 -> {
                (nativeAd as? NativeAd)?.destroy()
                nativeAd = null
            }
            else -> {
                nativeAd = null
            }
        }
    }

    override fun cleanUp() = Unit

    /**
     * For adType 0, this is true only when no Facebook ad is held. Every other type always reports
     * false, whatever the load state.
     */
    override fun isUnavailable(): Boolean {
        return when (adType) {
            0 -> {
                (nativeAd as? NativeAd) == null
            }
            else -> {
                false
            }
        }
    }
}
