/*
 * Listens for DownloadKey events while the download screen's lifecycle is created. On each event
 * it looks for the single-file row whose url and path both match, and starts a DownloadListLookup
 * for that row in the shared scope. deleteRequested is then set to true whether or not a row
 * matched.
 */
package app.download2

import app.core.FlowBus
import app.core.scope
import app.core3.DownloadKey
import app.core4.Countable
import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadActivity
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun DownloadActivity.observeActivity() {
    FlowBus.collectWhenCreated(lifecycle, DownloadKey::class.java.name) { event ->
        val it = event as DownloadKey
        // If the list has no DownloadAdapter2 yet, the event is dropped and deleteRequested is
        // left unchanged.
        val adapter = DownloadActivity.getBinding(this).recyclerView.adapter as? DownloadAdapter2 ?: return@collectWhenCreated
        val size = adapter.items.size
        for (i in 0 until size) {
            val item = adapter.items[i] as Countable
            if (item.count() == 1) {
                var downloadFile = item as DownloadFile
                if (downloadFile.url == it.url && downloadFile.path == it.path) {

                    // The row goes in a Ref holder with its index. The loop stops at the first
                    // match, so later duplicates are ignored.
                    scope.launch { DownloadListLookup(it, Ref.ObjectRef<DownloadFile?>().apply { element = downloadFile }, adapter, i).run() }

                    break
                }
            }
        }
        deleteRequested = true
    }
}
