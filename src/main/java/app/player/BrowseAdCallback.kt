package app.player

import android.view.View
import app.ads.AdCallback
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * Ad callbacks of [BrowseVideoActivity]: while a video is shown the ad is hidden,
 * otherwise the ad container follows the ad.
 */
class BrowseAdCallback(
    private val activity: BrowseVideoActivity,
) : AdCallback {
    override fun onAdShow() {
        if (activity.isActivityGone) return
        if (activity.isVideo) activity.hideAd() else activity.binding.clAd.visibility = View.VISIBLE
    }

    override fun onAdClosed() {
        if (activity.isActivityGone) return
        // With ads disabled, closing changes nothing.
        if (BaseApplication.adsEnabled) if (activity.isVideo) activity.hideAd() else activity.showAd(true)
    }

    override fun onAdUpdated() {
        if (activity.isActivityGone) return
        // The container is hidden when no adView exists.
        if (activity.isVideo) activity.hideAd() else activity.binding.clAd.visibility = if (activity.adView != null) View.VISIBLE else View.GONE
    }
}

/** The screen's state under the names the callbacks above read: gone, playing (ads held back), the ad container. */
private val BrowseVideoActivity.isActivityGone: Boolean get() = isActivityGone()
private val BrowseVideoActivity.isVideo: Boolean get() = adEnabled
private val androidx.viewbinding.ViewBinding?.clAd get() = (this as app.ui.binding.PlayerBinding).clAd
