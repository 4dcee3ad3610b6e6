/*
 * Multi-type news list adapter that also places native ads into rows as they scroll into view.
 * Each visible position goes through loadAdForPosition, which checks row type and holder,
 * throttles repeats per position, and may defer the position. It then asks AdManager for an ad and
 * keeps each returned one in loadedAds so that release can destroy them.
 */
package app.news.list

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdManager
import app.bidding.BidAdListener
import app.core4.Countable
import app.core4.KindOneItem
import app.listeners.CompleteListener
import app.multitype.MultiTypeAdapter
import app.sparse.IntKeyedArray
import app.util.ViewGroupUtils
import com.x.secret.browser.app.BaseApplication
import java.util.concurrent.TimeUnit

class NewsAdapter(
    activity: FragmentActivity?,
    data: ArrayList<Countable>,
    adsEnabled: Boolean
) : MultiTypeAdapter<Countable>(data) {

    var activity: Activity? = activity

    /**
     * The list of a news page: its activity is set once the page is created, and the ads of a
     * page that is not the current one wait in pendingAdPositions.
     */
    constructor() : this(null, ArrayList(), false)
    var onAdLoaded: (() -> Unit)? = null
    var adView: View? = null

    val adsEnabled = adsEnabled
    var lastAdTimeMillis: Long = 0
    val pendingAdPositions = ArrayList<Int>()
    /**
     * Maps adapter position to the elapsedRealtime at which an ad was last requested there.
     */
    val adShownTimes = IntKeyedArray()
    val loadedAds = HashSet<BidAdListener>()
    var lastAdPosition = -1

    init {
        // Row types: 0 NewsDelegate, 1 SimpleItemDelegate (the only type that gets native ads), 2
        // the shared adView row, 3 text rows.
        addItemType(VIEW_TYPE_AD, NewsDelegate(this))
        addItemType(1, SimpleItemDelegate())
        addItemType(3, TextItemFactory())
        addItemType(2, AdItemFactory(this))
        viewTypeProvider = CompleteListener(this, 8)
    }

    /**
     * Destroys every ad that was returned and drops the activity, so later ad requests throw
     * inside loadAdForPosition and are swallowed.
     */
    fun release() {
        loadedAds?.forEach { it?.destroy() }
        activity = null
    }

    fun loadAdForPosition(position: Int, recyclerView: RecyclerView) {
        val cache = adShownTimes
        try {
            if (position < 0 || position >= itemCount) return

            if (getItemViewType(position) != 1) return

            val holder = recyclerView.findViewHolderForAdapterPosition(position) as? ConstraintItemHolder
            val container = (holder?.binding?.container as ConstraintLayout?) ?: return

            val currentTime = SystemClock.elapsedRealtime()
            val item = getItem(position) as KindOneItem
            val cacheE = cache.keys
            // Index of this position among the positions whose ad time is recorded, negative if absent
            val slotIndex = ViewGroupUtils.binarySearch(cache.size, position, cacheE)

            // A position requests again only after AD_DELAY_MILLIS: shown at 5,000 ms and checked
            // at 12,000 ms gives 7,000 < 10,000, so it returns. An item that is not yet paused
            // skips the wait.
            if (item.paused && slotIndex >= 0) {
                val shownTime = cache.values[slotIndex] as Long
                if (SystemClock.elapsedRealtime() - shownTime < AD_DELAY_MILLIS) return
            }

            if (!adsEnabled && lastAdTimeMillis != app.util.DisplayHelpers.pagerNewsId) {
                pendingAdPositions.add(position)
                return
            }

            val adConfig = AdManager.adConfig
            // Without a ready native ad or an initialized application, the container is hidden and
            // no time is recorded, so the next scroll tries again.
            if (!AdManager.isNativeReady() || !BaseApplication.isInitialized) {
                container.visibility = View.GONE
                return
            }

            // Recorded before the request, so even a request that throws starts the wait.
            cache.put(position, currentTime)
            item.paused = true

            try {
                val bid = AdManager.showNativeAd(
                    activity!!,
                    container,
                    "Ad_News_List_Native",
                    2131559062,
                    false,
                    DownloadActivityAdapter(container, 1)
                )

                // The container is shown only when a bid came back; otherwise it collapses.
                container.visibility = if (bid != null) View.VISIBLE else View.GONE
                bid?.let { loadedAds.add(it) }
            } catch (e: Throwable) {
                e.message
            }
        } catch (e: Throwable) {
            e.message
        }
    }

    companion object {
        const val VIEW_TYPE_AD = 0

        val AD_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(10)
    }
}
