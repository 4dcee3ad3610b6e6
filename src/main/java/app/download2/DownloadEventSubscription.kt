/*
 * Listens on FlowBus for PathTimestamp events, writes each event's timestamp into the duration of
 * the matching DownloadFile in the activity's list, then redraws that row.
 */
package app.download2

import app.core.FlowBus
import app.core3.PathTimestamp
import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadActivity

class DownloadEventSubscription(private val activity: DownloadActivity) {
    suspend fun subscribe() {
        FlowBus.collectFlow(PathTimestamp::class.java.name) { event ->
            val eventData = event as PathTimestamp
            val adapter: DownloadActivityAdapter? =
                activity.binding.recyclerView.getAdapter() as? DownloadActivityAdapter
            if (adapter != null) {
                val items = adapter.items
                var i: Int = 0
                val n: Int = items.size
                // Linear scan: only the first item with the same path is updated, and items that
                // are not DownloadFile are skipped.
                while (i < n) {
                    val item: Any? = items.get(i)
                    if (item is DownloadFile && item.path == eventData.path) {
                        item.duration = eventData.timestamp
                        adapter.notifyItemChanged(i)
                        break
                    }
                    i++
                }
                // Set whenever the adapter is a DownloadActivityAdapter, even when no item matched
                // the path.
                activity.deleteRequested = true
            }
        }
    }
}
