/*
 * Attaches the bookmark stored for the request's file name and directory to the referenced
 * DownloadFile, then redraws the row at indexHolder on the Main dispatcher.
 */
package app.download2

import app.core3.DownloadRequest
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadM3u8Info(downloadFileRef: Ref.ObjectRef<DownloadFile>, downloadRequest: DownloadRequest, adapter: DownloadAdapter2, indexHolder: Ref.IntRef) {
    downloadFileRef.element!!.bookmark = BrowserDB.getDatabase().recordDao().findBookmark(downloadRequest.fileName, downloadRequest.directory)
    withContext(Dispatchers.Main) {
        notifyItemChangedLater(adapter, indexHolder)
    }
}
