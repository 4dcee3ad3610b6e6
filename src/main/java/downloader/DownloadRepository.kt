package downloader

import android.content.Context
import app.coroutines.CoroutineScopes
import app.download3.DownloadHelper
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The stored downloads, as the download tab deletes them. */
object DownloadRepository {

    /**
     * Deletes the download of [url] and [fileName] (stored under [id]): its running task is
     * cancelled and its row removed, and with [deleteFile] its partial file goes too. The work runs
     * off the main thread; a download that is not stored is left alone.
     */
    @JvmStatic
    fun delete(context: Context, url: String, fileName: String, id: Long, deleteFile: Boolean) {
        CoroutineScopes.appScope().launch(Dispatchers.IO) {
            val dao = BrowserDB.getInstance().downloadDao()
            val row = dao.find(url, fileName) ?: return@launch
            DownloadHelper.cancelSegments(row.taskId)
            if (deleteFile) {
                FileUtils.delete(row.filePath)
            }
            dao.remove(row)
        }
    }
}
