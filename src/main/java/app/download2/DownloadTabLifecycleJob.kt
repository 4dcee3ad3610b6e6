/*
 * Registers a DownloadTabClickHandler built with argument 14 on FlowBus for events keyed by
 * DownloadKeyEvent's class name, scoped to the tab fragment's lifecycle.
 */
package app.download2

import app.core.FlowBus
import app.core3.DownloadKeyEvent
import com.x.secret.browser.ui.download.DownloadTabFragment

internal class DownloadTabLifecycleJob(private val fragment: DownloadTabFragment) {
    suspend operator fun invoke() {
        FlowBus.collectWhenCreated(
            fragment.lifecycle,
            DownloadKeyEvent::class.java.getName()!!,
            DownloadTabClickHandler(fragment, 14)
        )
    }
}
