package app.player

import app.filetype.FileItem
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

suspend fun collectFileDelete(collector: FlowCollector<Unit>, fileItem: FileItem) {
    // The parent folder is rescanned and the database row removed before emitting, so collectors
    // see a finished deletion.
    FileUtils.delete(fileItem.path)
    MediaFileCache.scanPaths(File(fileItem.path).parent)
    BrowserDB.migrations.getInstance().getIDao().deleteByPath(fileItem.path)
    collector.emit(Unit)
}
