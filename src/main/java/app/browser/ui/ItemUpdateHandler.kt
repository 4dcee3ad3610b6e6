/*
 * Redraws DetectVideoDialog's results when a MediaUpdateEvent names a URL that is in the list. The
 * host activity must be alive and a VideoResultsAdapter must be attached. It then checks whether
 * any MediaInfo item's url equals the event's url, and if one does, it notifies the whole adapter.
 * Item data is not changed here; the handler only asks the list to rebind. Non-MediaInfo items are
 * skipped.
 */
package app.browser.ui

import android.app.Activity
import app.core3.MediaUpdateEvent
import app.video.MediaInfo

internal class ItemUpdateHandler(private val fragment: DetectVideoDialog) : (MediaUpdateEvent) -> Unit {

    override fun invoke(event: MediaUpdateEvent) {
        val activity: Activity? = fragment.activity
        if (activity != null) {
            if (!activity.isDestroyed) {
                if (!activity.isFinishing) {
                    val recycler = DetectVideoDialog.getBinding(fragment).recyclerView
                    val adapter = recycler.adapter
                    if (adapter != null) {
                        val videoAdapter = adapter as? VideoResultsAdapter
                        if (videoAdapter != null) {
                            val foundItem =
                                videoAdapter.items.any {
                                    val mediaInfo = it as? MediaInfo
                                    mediaInfo != null && mediaInfo.url.equals(
                                        event.url,
                                    )
                                }

                            if (foundItem) {
                                videoAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }
}
