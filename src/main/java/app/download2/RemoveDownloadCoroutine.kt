/*
 * Drops a DownloadFile from the view model's downloads and keeps headers and other files. It then
 * publishes the list directly when no query is set, or reruns filterDownloads in a new coroutine
 * so the search stays applied.
 */
package app.download2

import app.coroutines.CoroutineScopes
import app.core4.Countable
import app.core4.DownloadFile
import kotlinx.coroutines.launch

suspend fun removeDownload(downloadViewModel: DownloadViewModel, downloadFile: DownloadFile) {
    val list = ArrayList<Countable>()
    for (countable in downloadViewModel.downloads) {
        // Entries are compared with equals, so every equal entry is dropped.
        if (countable is DownloadFile && countable != downloadFile) {
            list.add(countable)
        } else if (countable !is DownloadFile) {
            list.add(countable)
        }
    }
    downloadViewModel.downloads.clear()
    downloadViewModel.downloads.addAll(list)
    val query = downloadViewModel.query
    if (query.isEmpty()) {
        while (true) {
            val value = downloadViewModel.downloadsState.value
            if (downloadViewModel.downloadsState.compareAndSet(value, list)) break
        }
    } else {
        CoroutineScopes.launch { filterDownloads(downloadViewModel, query) }
    }
}
