/*
 * Deletes one download's file and database rows, asks the media scanner to rescan the old path,
 * then switches to the main thread to show the toast and drop the entry from the view model.
 */
package app.download2

import android.media.MediaScannerConnection
import app.core3.MediaScanCallback
import app.core4.DownloadFile
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadActivity
import app.context.AppContext
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteDownloadEntryCoroutine(item: DownloadFile, activity: DownloadActivity) {
    // For m3u8 entries the file is deleted first, then the m3u8 row keyed by url and name, then
    // the file's parent directory.
    if (item.fileType == "m3u8") {
        FileUtils.delete(File(item.filePath))
        BrowserDB.getInstance().m3u8Dao().removeByKey(item.url, item.name)
        FileUtils.delete(File(item.filePath).getParentFile())
    } else {
        FileUtils.delete(item.filePath)
    }
    BrowserDB.getInstance().downloadDao().remove(item)
    MediaScannerConnection.scanFile(AppContext.getApplication(), arrayOf<String>(item.filePath), null, MediaScanCallback(6))
    // UI work runs on Dispatchers.Main only after the file and database steps above have returned.
    withContext(Dispatchers.Main) { deleteDownloadFileCoroutine(item, activity) }
}
