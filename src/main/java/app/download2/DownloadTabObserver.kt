/*
 * Sends the download tab's DownloadKey events to DownloadCallbacks, created with code 13, through
 * FlowBus.collectWhenCreated on the fragment's lifecycle.
 */
package app.download2

import app.core.FlowBus
import app.core3.DownloadKey
import com.x.secret.browser.ui.download.DownloadTabFragment

suspend fun DownloadTabFragment.observeTab() {
    FlowBus.collectWhenCreated(lifecycle, DownloadKey::class.java.name, DownloadCallbacks(this, 13))
}
