package app.download2

import app.core3.DownloadRequest
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Files tab's form of [loadM3u8Info]: reloads the playlist record of an m3u8 row from the
 * database, then redraws the row at position on the main thread.
 */
class RefreshM3u8RecordTask(
    private val record: Ref.ObjectRef<DownloadFile?>,
    private val request: DownloadRequest,
    private val adapter: DownloadTabAdapter,
    private val position: Ref.IntRef
) {
    suspend fun run() {
        record.element!!.bookmark = BrowserDB.getDatabase().recordDao().findBookmark(request.fileName, request.directory)
        withContext(Dispatchers.Main) {
            adapter.notifyItemChanged(position.element)
        }
    }
}
