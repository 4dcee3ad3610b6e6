package app.player

import app.filetype.FileItem
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

/**
 * Deletes a listed file: from storage (a folder with its contents), from the file table, and from
 * the media store (rescanned); then emits whether it is gone, once, so the lists drop it.
 */
class FileDeleteCollector(private val item: FileItem) {
    suspend fun run(collector: FlowCollector<Boolean>) {
        val file = File(item.path)
        if (file.exists()) file.deleteRecursively()
        BrowserDB.getInstance().fileDao().deleteByPath(item.path)
        MediaFileCache.scanPaths(item.path)
        collector.emit(!file.exists())
    }
}
