/*
 * Registers a DownloadActivityItemHandler with FlowBus for events keyed by DownloadKeyEvent's
 * class name, with the subscription tied to the download activity's lifecycle.
 */
package app.download2

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import com.x.secret.browser.ui.download.DownloadActivity

internal class DownloadActivityLifecycleJob(private val activity: DownloadActivity) {
    suspend operator fun invoke() {
        FlowBus.collectWhenCreated(
            activity.lifecycle,
            DownloadKeyEvent::class.java.getName()!!,
            DownloadActivityItemHandler(activity)
        )
    }
}
