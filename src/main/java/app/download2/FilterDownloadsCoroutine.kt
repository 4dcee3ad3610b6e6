/*
 * Narrows the view model's downloads to files whose parentId contains the search text,
 * case-sensitively, and keeps only day headers that are followed by a file. A copy of the result
 * is published to downloadsState, and empty text publishes the whole list.
 */
package app.download2

import app.core4.Countable
import app.core4.DownloadFile

suspend fun filterDownloads(downloadViewModel: DownloadViewModel, string: String) {
    val list: List<Countable>
    val downloads = downloadViewModel.downloads
    if (string.isEmpty()) {
        list = downloads
    } else {
        val arrayList = ArrayList<Countable>()
        val size = downloads.size
        for (i in 0 until size) {
            val countable = downloads[i]
            // For [H1, a, H2, b] with only b matching, H1 is dropped when H2 arrives, giving [H2,
            // b].
            if (countable.count() == 0) {
                // A header directly after another header has no matching items
                if (arrayList.size > 0 && arrayList[arrayList.size - 1].count() == 0) {
                    arrayList.removeLast()
                }
                arrayList.add(countable)
            } else if ((countable as DownloadFile).parentId.contains(string, false)) {
                arrayList.add(countable)
            }
        }
        while (arrayList.size > 0 && arrayList[arrayList.size - 1].count() == 0) {
            arrayList.removeAt(arrayList.size - 1)
        }
        list = arrayList
    }
    // Retries compareAndSet until the swap succeeds.
    while (true) {
        val value = downloadViewModel.downloadsState.value
        if (downloadViewModel.downloadsState.compareAndSet(value, ArrayList(list))) return
    }
}
