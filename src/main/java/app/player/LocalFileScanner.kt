/*
 * Builds the recent local-file list from the file table after a 500 ms delay. Without the
 * all-files permission it emits an empty list. If no cache exists, or the caller skips the cache,
 * it refreshes the media cache and returns without emitting. Otherwise it reads pages of 50
 * records and keeps files that still exist. It adds files modified since the stored timestamp to
 * the view model's pendingCount, saves a new timestamp and emits one item per kept record.
 */
package app.player

import app.core.IconCache
import app.core.KeyValueStore
import app.core4.FileData
import app.filetype.FileItem
import app.files.FileUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

/**
 * 扫描本地最近文件
 */
suspend fun FlowCollector<List<FileItem>>.scanLocalFiles(
    viewModel: FileListViewModel,
    useFileCache: Boolean
) {
    delay(500)
    val application = BaseApplication.getApplication()
    val hasManagePermission = XXPermissions.isGranted(application, Permission.MANAGE_EXTERNAL_STORAGE)
    
    if (!hasManagePermission) {
        emit(ArrayList())
        return
    }
    
    val hasCache = KeyValueStore.getBoolean("KEY_HAS_FILE_CACHE", false)
    if (!hasCache || !useFileCache) {
        val refreshed = MediaFileCache.refreshMediaCache()
        // A successful refresh resets pendingCount, and a failed one asks the view model to
        // refresh.
        if (refreshed) {
            viewModel.pendingCount = 0
        } else {
            viewModel.refresh(true)
        }
        return
    }
    
    val lastScanTimestamp = KeyValueStore.getLong("RECENT_FILE_TIMESTAMP", 0)
    val records = ArrayList<FileData>()
    var pendingCount = 0
    var page = 0

    // 分页读取文件记录，直到收集到 50 个存在的文件
    while (records.size < 50) {
        // Whole batches are added, so the result can exceed 50. For example, 40 files kept from
        // page 0 plus 50 from page 1 gives 90.
        val batch = BrowserDB.getDatabase()
            .getFileDao()
            .getFileDataByExt(50, page, MediaFileCache.lazyDispatcher.value)
        
        if (batch.isEmpty()) {
            break
        }
        
        for (record in batch) {
            val file = File(record.data)
            if (file.exists()) {
                if (FileUtils.getExtension(file) == "m3u8") {
                    val parentPath = file.parent
                    if (parentPath != null) {
                        // An m3u8 file whose folder has no bookmark is skipped, so it is neither
                        // counted nor listed.
                        val bookmark = BrowserDB.getDatabase()
                            .recordDao()
                            .findBookmarkByPath(parentPath)
                            ?: continue
                        
                        val thumbnail = bookmark.orgUrl
                        if (thumbnail != null) {
                            IconCache.thumbnails[parentPath] = thumbnail
                        }
                    }
                }
                
                if (record.dateModifiedInSeconds > lastScanTimestamp) {
                    pendingCount += 1
                }
                records.add(record)
            }
        }
        
        // A batch shorter than 50 ends the loop without requesting another page.
        if (batch.size < 50) {
            break
        }
        page++
    }
    
    // With the default 0, meaning nothing is stored yet, the first scan adds nothing to
    // pendingCount.
    if (lastScanTimestamp != 0L) {
        viewModel.pendingCount += pendingCount
    }
    
    if (records.isNotEmpty()) {
        // The first kept record's modification time becomes the baseline for the next scan's
        // count.
        KeyValueStore.logLong(records[0].dateModifiedInSeconds, "RECENT_FILE_TIMESTAMP")
    }
    
    val items = ArrayList<FileItem>()
    for (record in records) {
        items.add(FileListViewModel.createItem(viewModel, record))
    }
    
    emit(items)
}
