/*
 * Builds the list of downloaded files in one category and emits it once to a flow collector. load
 * picks an extension set by type and queries the download-task DAO. It keeps the tasks whose file
 * still exists, deletes the rest from the database, then emits the kept items. An m3u8 file is
 * kept only if a record exists for its parent folder, and that record's orgUrl is cached in
 * IconCache.iconsByUrl under the folder path.
 */
package app.player

import app.core.IconCache
import app.core4.FileData as DownloadTask
import app.filetype.ApkFileCategory
import app.filetype.ArchiveFileCategory
import app.filetype.AudioFileCategory
import app.filetype.DocumentFileCategory
import app.filetype.FileItem
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

class VideoListLoader(
    private val type: Int,
    private val owner: FileListViewModel,
) {
    suspend fun load(collector: FlowCollector<ArrayList<FileItem>>) {
        val database = BrowserDB.migrations.getDatabase()
        val dao = database.getDownloadTaskDao()
        // Type 3 has no branch of its own, so it falls to the APK list, as does any other
        // unmatched value.
        val tasks: Iterable<DownloadTask> = when (type) {
            0 -> dao.queryByExtensions(ImageFileCategory.category.extensionSet)
            1 -> dao.queryByExtensions(VideoFileCategory.videoExtensions)
            2 -> dao.queryByExtensions(DocumentFileCategory.category.extensionList)
            4 -> dao.queryByExtensions(AudioFileCategory.category.extensionSet)
            5 -> dao.queryByExtensions(ArchiveFileCategory.category.extensionList)
            else -> dao.queryByExtensions(ApkFileCategory.category.extensionList)
        }
        val existingItems = ArrayList<FileItem>()
        val missingTasks = ArrayList<DownloadTask>()

        tasks.forEach { task ->
            val file = File(task.fileName)
            // fileName is treated as a filesystem path. A task whose file is gone is collected in
            // missingTasks instead of being listed.
            if (file.exists()) {
                if (FileUtils.getFileExtension(file) == "m3u8") {
                    val parentPath = file.parent
                    if (parentPath != null) {
                        val bookmark = BrowserDB.migrations.getDatabase().recordDao().findByPath(parentPath)
                        // playlists without a stored folder entry are skipped entirely
                        if (bookmark == null) {
                            return@forEach
                        }
                        if (bookmark.orgUrl != null) {
                            // The key is the folder path, so every playlist in the same folder
                            // shares one cached entry.
                            IconCache.iconsByUrl[parentPath] = bookmark.orgUrl!!
                        }
                    }
                }
                existingItems.add(FileListViewModel.createItem(owner, task))
            } else {
                missingTasks.add(task)
            }
        }
        // Stale rows are removed before emitting. Playlists skipped for lacking a folder record
        // still exist on disk, so they are not deleted.
        dao.deleteAll(missingTasks)

        val result = existingItems
        collector.emit(result)
    }
}
