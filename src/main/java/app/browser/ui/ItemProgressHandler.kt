/*
 * Applies a ProgressEvent to DetectVideoDialog while its host activity exists and is neither
 * destroyed nor finishing. It finds the first MediaInfo in the results adapter whose url equals
 * the event's url, sets its percent to 100, isActive to false and flag to 4, and redraws the whole
 * list. It then refreshes the dialog's download buttons whether or not an item matched.
 */
package app.browser.ui

import android.app.Activity
import app.core3.ProgressEvent
import app.video.MediaInfo

internal class ItemProgressHandler(private val fragment: DetectVideoDialog) : (ProgressEvent) -> Unit {

    public override fun invoke(event: ProgressEvent) {
        val activity: Activity? = fragment.activity
        if (activity != null) {
            if (!activity.isDestroyed) {
                if (!activity.isFinishing) {
                    val adapter: VideoResultsAdapter? =
                        DetectVideoDialog.getBinding(fragment).recyclerView.adapter as? VideoResultsAdapter
                    if (adapter != null) {
                        for (item in adapter.items) {
                            if (item is MediaInfo && item.url == event.url) {
                                item.percent = 100
                                item.isActive = false
                                item.flag = 4
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                    fragment.updateDownloadButtons()
                }
            }
        }
    }
}
