/*
 * News list adapter that maps view types 10, 11, 9 and 12 to their delegates and shows native ads
 * in type-12 rows. exposeAdAt takes a position and the RecyclerView, finds the attached
 * ConstraintCardHolder and throttles repeat exposures per position through exposureTimes. It then
 * asks AdManager to fill the row's container, hiding the container when nothing is shown.
 */
package app.news.list

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdManager
import app.analytics.DeepLinkHandler
import app.base.BaseDelegateAdapter
import app.browser.BaseActivity
import com.x.secret.browser.R
import com.x.secret.browser.ui.news.bean.NewsItem
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit

class NewsListAdapter(activity: BaseActivity, data: ArrayList<Any>) :
    BaseDelegateAdapter(data) {

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmField
        val EXPOSURE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(10)
    }

    var activity: Activity? = activity

    /**
     * Maps a position to the elapsedRealtime of its last exposure. It is keyed by position, so
     * after inserts or removals a timestamp follows the slot, not the item.
     */
    val exposureTimes = SparseArrayCompat<Long>()
    /**
     * Collects each non-null controller returned by showNativeAd; nothing here removes them.
     */
    val shownAds = HashSet<Any>()
    var selectedPosition = RecyclerView.NO_POSITION
    var placementId = ""

    init {
        registerDelegate(10, LinearItemDelegate())
        registerDelegate(11, NewsCardDelegate(this))
        registerDelegate(9, ConstraintItemDelegate())
        registerDelegate(12, CompactItemDelegate())
        deepLinkHandler = DeepLinkHandler(5)
    }

    fun exposeAdAt(position: Int, list: RecyclerView) {
        if (position < 0 || position >= itemCount) return

        if (getItemViewType(position) != 12) return

        // Null when that row isn't currently laid out, so off-screen positions are skipped.
        val holder =
            (list.findViewHolderForAdapterPosition(position) as? ConstraintCardHolder) ?: run {
                return
            }

        val binding = holder.binding ?: return

        val container = binding.container as ConstraintLayout? ?: return
        val now = SystemClock.elapsedRealtime()

        val entity = getItem(position) as NewsItem

        val table = exposureTimes
        val keyIndex = table.indexOfKey(position)
        // An already exposed slot is not shown again within the interval
        if (keyIndex >= 0 && entity.exposed) {
            val last = table.valueAt(keyIndex)
            val elapsed = SystemClock.elapsedRealtime()
            // Exposed at 1,000 ms and asked again at 7,000 ms: 6,000 < 10,000, so it returns. At
            // 12,000 ms it goes on to show again.
            if (elapsed - last!! < EXPOSURE_INTERVAL_MS) return
        }

        // These two exits record no timestamp, so the next call retries at once.
        if (!AdManager.isNativeReady()) {
            container.visibility = View.GONE
            return
        }

        if (!com.x.secret.browser.app.BaseApplication.isInitialized) {
            container.visibility = View.GONE
            return
        }

        // Recorded before showing, so a throw or a null controller still counts toward the
        // interval.
        table.put(position, now)
        entity.exposed = true
        try {
            val controller = AdManager.showNativeAd(
                activity,
                container,
                placementId,
                R.layout.x2_download_activity_ad,
                false,
                DownloadActivityAdapter(container, 0)
            )

            container.visibility = if (controller != null) View.VISIBLE else View.GONE

            if (controller != null)   shownAds.add(controller)
        } catch (e: Throwable) {
            // The error is dropped, and the container keeps its earlier visibility.
            e.message
        }
    }
}
