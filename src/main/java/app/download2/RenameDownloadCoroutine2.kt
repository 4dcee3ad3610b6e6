/*
 * Skips the countByName check for m3u8 files; for other files, an existing download with the new
 * name shows a toast on Main instead. The file is renamed within its parent directory, and the
 * first database row with the old name and parent path gets the new name and path. For m3u8 files,
 * the bookmarks in the database and on the item are renamed too. The whole list then redraws on
 * Main.
 */
package app.download2

import app.core4.DownloadFile
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Renames a download on disk and in the database, unless another download already uses the new name
suspend fun renameDownload(fileName: Ref.ObjectRef<String>, fileExtension: String, pathName: Ref.ObjectRef<String>, downloadFile: Ref.ObjectRef<File>, parentId: Ref.ObjectRef<String?>, downloadFile2: DownloadFile, downloadActivity: DownloadActivity) {
    // Holds the old name, used below to find the database row and bookmark.
    val name = fileName.element
    if (fileExtension == "m3u8" || BrowserDB.getDatabase().getDownloadDao().countByName(pathName.element) <= 0) {
        val parentPath = downloadFile.element.parent
        val downloadPath = File(parentPath, pathName.element)
        // The updates below run whatever renameTo returns.
        downloadFile.element.renameTo(downloadPath)

        val downloadDao = BrowserDB.getDatabase().getDownloadDao()
        val download = downloadDao.queryByName(name, parentPath)
        // With no matching row the database is left unchanged.
        if (download.size > 0) {
            download[0].setFileName(pathName.element)
            download[0].setFilePath(downloadPath.getAbsolutePath())
            BrowserDB.getDatabase().getDownloadDao().updateDownload(download[0])
        }

        if (fileExtension == "m3u8") {
            val bookm = BrowserDB.getDatabase().recordDao().findBookmark(name, parentPath)
            if (bookm != null) {
                bookm.name = pathName.element
                BrowserDB.getDatabase().recordDao().updateBookmark(bookm)
            }

            downloadFile2.bookmark?.name = pathName.element
        }
        downloadFile2.setFileName(pathName.element)
        downloadFile2.setFilePath(downloadPath.getAbsolutePath())

        withContext(Dispatchers.Main) {
            downloadActivity.binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    } else {
        withContext(Dispatchers.Main) {
            android.widget.Toast.makeText(downloadActivity, downloadActivity.getString(R.string.filename_already_exists), android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
