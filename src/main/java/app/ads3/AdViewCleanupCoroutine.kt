/*
 * Detaches the holder's ad view by emptying its parent, destroys the view and drops the reference.
 */
package app.ads3

import android.view.ViewGroup

class AdViewCleanupCoroutine(private val holder: AdMobBannerAd) {

    fun run() {
        if (holder.adView?.parent is ViewGroup) {
            (holder.adView?.parent as ViewGroup).removeAllViews()
        }
        holder.adView?.destroy()
        holder.adView = null
    }
}
