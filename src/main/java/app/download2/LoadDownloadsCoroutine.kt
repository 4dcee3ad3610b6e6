/*
 * Rebuilds the view model's downloads from every database record and inserts DownloadItemKey
 * headers. Bookmarks are attached to m3u8 rows, and video files with no duration are queued for
 * metadata extraction. A copy of the result is published to downloadsState.
 */
package app.download2

import app.core.MetadataExtractor
import app.core4.Countable
import app.core4.DownloadFile
import app.filetype.VideoFileCategory
import com.x.secret.browser.db.BrowserDB
import java.util.ArrayList

// Loads all downloads, with a header item before each new day
suspend fun loadDownloads(downloadViewModel: DownloadViewModel) {
    downloadViewModel.downloads.clear()
    val allDownloads = BrowserDB.getDatabase().getDownloadDao().getAllDownloads()
    val list2 = ArrayList<Countable>()
    val list3 = ArrayList<DownloadFile>()
    val list4 = ArrayList<String>()
    var days = 0L
    for (downloadFile in allDownloads) {
        if (downloadFile.type.contains("m3u8")) {
            downloadFile.bookmark = BrowserDB.getDatabase().recordDao().findBookmark(downloadFile.fileName, downloadFile.parentId)
        } else if (VideoFileCategory.videoExtensions.contains(downloadFile.type)) {
            list3.add(downloadFile)
        }
        val createTime = downloadFile.createTime
        // 86400000 ms is one day, so createTime 172800005 gives day 2 and a header value of
        // 172800000.
        val days2 = (createTime / 86400000)
        // A header starts only on the first record or when the day number drops, so records are
        // expected newest first.
        if (days == 0L || days2 < days) {
            val hourlyAdapter = DownloadItemKey()
            hourlyAdapter.value = days2 * 86400000
            list2.add(hourlyAdapter)
            days = days2
        }
        for (downloadFile2 in list3) {
            // A duration of -1 marks a video whose path goes to MetadataExtractor.enqueue.
            if (downloadFile2.duration == -1L) {
                list4.add(downloadFile2.path)
            }
        }
        if (list4.size > 0) {
            MetadataExtractor.enqueue(list4)
        }
        list2.add(downloadFile)
    }
    downloadViewModel.downloads.addAll(list2)
    while (true) {
        val value = downloadViewModel.downloadsState.value
        if (downloadViewModel.downloadsState.compareAndSet(value, ArrayList(list2))) return
    }
}
