/*
 * Serves two unrelated callbacks from one adapter, casting target and extra to whichever types
 * that callback needs. A swipe-to-refresh gesture reloads a news list, and a paid-ad event prices
 * a banner impression and may record revenue. The constructor values must match the callback that
 * is registered, or the casts throw.
 */
package app.sync2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.x.secret.browser.ui.news.NewsItemFragment

import app.ads3.AdMobBannerAd
import app.ads3.AdStatsStore

class CallbackAdapter(
    val target: Any?,
    val extra: Any?
) : SwipeRefreshLayout.OnRefreshListener,
    OnPaidEventListener
{

    override fun onRefresh() {
        val swipe = target as SwipeRefreshLayout
        val fragment = extra as NewsItemFragment
        swipe.isRefreshing
        // Skips the reload while the fragment already reports a refresh in progress.
        if (!fragment.isRefreshing) {
            fragment.reloadList()
        }
    }

    override fun onPaidEvent(adValue: AdValue) {
        val self = target as AdMobBannerAd
        val label = extra as String?
        if (self.placementId.isEmpty()) {
            val adSourceId =
                self.adView?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
            self.placementId = adSourceId
        }
        val adPrice = app.util.BrowserHelpers.adMobPrice(adValue, self.placementId)
        if (self.priceRatio > 1.0E-9) {
            val price = adPrice.value
            var floor: Double
            // Rounds the price down into steps that get coarser as it grows: 87.3 becomes 80, 26.9
            // becomes 24, and 3.7 becomes 3.5.
            if (price >= 80.0) {
                floor = ((price.toInt() / 10) * 10).toDouble()
            } else if (price >= 40.0) {
                floor = ((price.toInt() / 5) * 5).toDouble()
            } else if (price >= 24.0) {
                floor = ((price.toInt() / 4) * 4).toDouble()
            } else if (price >= 9.0) {
                floor = ((price.toInt() / 3) * 3).toDouble()
            } else if (price >= 5.0) {
                floor = price.toInt().toDouble()
            } else {
                // below 5: steps of 0.5
                val k = (price / 0.5).toInt()
                floor = 0.5 * k
            }
            // A price under 0.5 rounds to 0, so it is raised to 0.01.
            if (floor < 0.01) {
                floor = 0.01
            }
            // Revenue is logged only when the step differs from the banner's stored floor; onPaid
            // runs either way.
            if (floor != self.floorPrice) {
                AdStatsStore.addRevenue(label, price)
            }
        }
        self.onPaid(adPrice)
    }
}
