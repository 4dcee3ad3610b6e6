/*
 * Collects events posted on FlowBus under DownloadEvent's class name into a DownloadTabCallback
 * built with the fragment and 11.
 */
package app.download2

import app.core.FlowBus
import app.core3.DownloadEvent
import com.x.secret.browser.ui.download.DownloadTabFragment

internal suspend fun FragmentLifecycleCoroutine(fragment: DownloadTabFragment) {
    FlowBus.collectWhenCreated(fragment.lifecycle, DownloadEvent::class.java.name, DownloadTabCallback(fragment, 11))
}
