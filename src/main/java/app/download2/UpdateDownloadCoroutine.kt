/*
 * Removes one download for the download tab. After a warm-up call on the main thread, the item
 * leaves the view model, then its files, m3u8 row and download row are deleted and the media
 * scanner is told about the old path.
 */
package app.download2

import android.media.MediaScannerConnection
import app.core3.MediaScanCallback
import app.core4.DownloadFile
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import app.context.AppContext
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateDownloadCoroutine(fragment: DownloadTabFragment, item: DownloadFile) {
    withContext(Dispatchers.Main) { warmUpCoroutine() }
    val viewModel = fragment.viewModel
    // The view model is updated before any storage or database work.
    viewModel.removeFile(item)
    // m3u8 entries also lose their m3u8 row and containing directory.
    if (item.fileType == "m3u8") {
        FileUtils.delete(File(item.filePath))
        BrowserDB.getInstance().m3u8Dao().removeByKey(item.url, item.name)
        FileUtils.delete(File(item.filePath).getParentFile())
    } else {
        FileUtils.delete(item.filePath)
    }
    BrowserDB.getInstance().downloadDao().remove(item)
    MediaScannerConnection.scanFile(AppContext.getApplication(), arrayOf<String>(item.filePath), null, MediaScanCallback(8))
}
