/*
 * Hands events keyed by DownloadRequest's class name to a DownloadTabCallback of kind 12,
 * collected through FlowBus.collectWhenCreated on the fragment's lifecycle.
 */
package app.download2

import app.core.FlowBus
import app.core3.DownloadRequest
import com.x.secret.browser.ui.download.DownloadTabFragment

// Observes DownloadRequest events for the fragment's lifecycle
suspend fun observeLifecycle(downloadTabFragment: DownloadTabFragment) {
    val lifecycle = downloadTabFragment.lifecycle
    FlowBus.collectWhenCreated(
        lifecycle,
        DownloadRequest::class.java.name,
        DownloadTabCallback(downloadTabFragment, 12)
    )
}
