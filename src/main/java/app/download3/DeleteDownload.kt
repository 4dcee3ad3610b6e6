/*
 * Removes one download looked up by url and file name: its database row is deleted first, then its
 * file, or for m3u8 its segment rows and whole parent folder. A media rescan of the path and a
 * DownloadListChanged event follow, and with showToast set the result of the disk deletion is
 * shown on the main thread.
 */
package app.download3

import android.media.MediaScannerConnection
import app.context.AppContext
import app.core.FlowBus
import app.core3.DownloadListChanged
import app.core3.MediaScanCallback
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

class DeleteDownload(
    val url: String,
    val fileName: String,
    val showToast: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // No matching row ends the call with no event and no toast.
        val downloadFile = BrowserDB.getInstance().downloadDao().find(url, fileName) ?: return
        BrowserDB.getInstance().downloadDao().delete(downloadFile)
        val result = Ref.BooleanRef()
        val delete = if (downloadFile.fileType == "m3u8") {
            BrowserDB.getInstance().segmentDao().delete(url, fileName)
            FileUtils.delete(File(downloadFile.path).parentFile)
        } else {
            FileUtils.delete(downloadFile.path)
        }
        result.element = delete
        MediaScannerConnection.scanFile(AppContext.get(), arrayOf(downloadFile.path), null, MediaScanCallback(1))
        FlowBus.emitToFlow(DownloadListChanged::class.java.name, DownloadListChanged(false))
        if (showToast) {
            withContext(Dispatchers.Main, ToastResult(result))
        }
    }
}
