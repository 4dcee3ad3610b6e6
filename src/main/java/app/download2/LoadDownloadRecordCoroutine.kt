/*
 * Reloads one download's stored record and merges it into the matching row of the fragment's list;
 * nothing happens when the database has no record for the request's file name and directory.
 */
package app.download2

import app.core3.DownloadRequest
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDownloadRecord(downloadRequest: DownloadRequest, downloadTabFragment: DownloadTabFragment) {
    val ref = Ref.ObjectRef<DownloadFile?>()
    ref.element = BrowserDB.getDatabase().getDownloadDao().findRecord(downloadRequest.fileName, downloadRequest.directory)
    if (ref.element != null) {
        // Only the adapter scan and update run on Main; the lookup above runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            val adapter = downloadTabFragment.binding.recyclerView.adapter as DownloadAdapter
            for (i in 0 until adapter.itemCount) {
                if (adapter.items[i].count() == 1) {
                    val downloadFile = Ref.ObjectRef<DownloadFile?>()
                    downloadFile.element = adapter.items[i] as DownloadFile
                    // The first matching file row wins, and its index i is the position that
                    // copyDownloadFields redraws.
                    if (downloadFile.element!!.fileName == downloadRequest.fileName && downloadFile.element!!.parentId == downloadRequest.directory) {
                        copyDownloadFields(downloadFile, ref, adapter, i)
                        break
                    }
                }
            }
        }
    }
}
