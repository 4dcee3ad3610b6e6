/*
 * Loads a Facebook banner for a unit id in one of two forms and puts it in a caller's container.
 * With isBid it loads a NativeBannerAd using the bid string from params and
 * NativeAdListenerAdapter; otherwise it loads a 50-dp-high AdView with AdListenerAdapter.
 * showInContainer prefers the AdView and falls back to rendering the native banner once it is
 * loaded; release destroys both, and isUnavailable is true only when neither was created.
 */
package app.ads3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.context.AppContext
import app.math2.AdapterConfig
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView

class FacebookBannerAd(config: AdapterConfig) : AdapterBase(config) {

    var bannerView: AdView? = null
    var nativeBannerAd: NativeBannerAd? = null

    // The Facebook listeners' (AdListenerAdapter, NativeAdListenerAdapter) names for the ad state's events.
    fun onError(code: Int, message: String?) = onLoadFailed(code, message)

    fun onImpression() = onShown()

    override fun initialize(params: HashMap<String, Any?>, adUnitId: String, isBid: Boolean) {
        val context1 = AppContext.getContext()

        if (isBid) {
            val bid = params["fsMfo9oM"].toString()
            // Without a context no native ad is created, so nothing loads and isUnavailable stays
            // true.
            if (context1 != null) {
                val nativeBanner = NativeBannerAd(context1, adUnitId)
                nativeBannerAd = nativeBanner
                val adListener = NativeAdListenerAdapter(adUnitId, this)
                nativeBanner.loadAd(
                    nativeBanner.buildLoadAdConfig()
                        .withBid(bid)
                        .withAdListener(adListener)
                        .build()
                )
            }
        } else {
            val bannerView1 = AdView(context1, adUnitId, AdSize.BANNER_HEIGHT_50)
            bannerView = bannerView1
            // Only loadAd sits in the try; the AdView constructor above is outside it.
            try {
                bannerView1.loadAd(
                    bannerView1.buildLoadAdConfig()
                        .withBid(params["fsMfo9oM"].toString())
                        .withAdListener(AdListenerAdapter(this))
                        .build()
                )
            } catch (t: Throwable) {
                onAdFailed(-10007, "ERROR_LOAD_EXCEPTION")
            }
        }
    }

    override fun showInContainer(activity: Activity, container: ViewGroup): Boolean {
        // The AdView is detached from any earlier parent first, since addView rejects a view that
        // already has one.
        bannerView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            container.visibility = View.VISIBLE
            container.removeAllViews()
            container.addView(it)
            return true
        }

        nativeBannerAd?.let {
            // A native ad that has not finished loading yields false.
            if (it.isAdLoaded()) {
                val attributes = NativeAdViewAttributes(AppContext.getContext())
                    .setBackgroundColor(-1)
                    .setTitleTextColor(-11643291)
                    .setDescriptionTextColor(-7301988)
                    .setButtonBorderColor(-12549889)
                    .setButtonTextColor(-1)
                    .setButtonColor(-12549889)
                // A new view is rendered on each call and replaces the container's contents.
                val adView = NativeBannerAdView.render(activity, it, NativeBannerAdView.Type.HEIGHT_50, attributes)
                container.visibility = View.VISIBLE
                container.removeAllViews()
                container.addView(adView)
                return true
            }
        }
        return false
    }

    override fun release() {
        bannerView?.let { it.destroy() }
        bannerView = null
        // The view registration is dropped before the ad is destroyed.
        nativeBannerAd?.unregisterView()
        nativeBannerAd?.destroy()
        nativeBannerAd = null
    }

    override fun isUnavailable(): Boolean = (bannerView == null && nativeBannerAd == null)

    override fun cleanUp() {}
}
