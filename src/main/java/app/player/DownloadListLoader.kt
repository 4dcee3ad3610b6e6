/*
 * Loads up to 21 download records from the database into the view model and posts them as the
 * visible list, after checking storage permission and the media cache. Without the all-files
 * permission, or when a cache refresh succeeds and no cache existed before, it posts a placeholder
 * or empty list and stops. Video downloads whose duration is still -1 are queued for metadata
 * extraction. Every exit path clears the loading flag.
 */
package app.player

import app.core.KeyValueStore
import app.core.MetadataExtractor
import app.core4.Countable
import app.core4.DownloadFile
import app.core4.KindValue
import app.filetype.VideoFileCategory
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.db.BrowserDB
import java.io.File

/**
 * 加载下载列表
 */
suspend fun FileListViewModel.loadDownloadList(autoPlay: Boolean) {
    val application = BaseApplication.getApplication()
    val hasManagePermission = XXPermissions.isGranted(application, Permission.MANAGE_EXTERNAL_STORAGE)
    
    if (!hasManagePermission) {
        val items = arrayListOf<Countable>(KindValue(2))
        // An equal list would not change the LiveData, so the counter is bumped instead to give
        // observers a new value.
        if (items != filteredItems.value) {
            filteredItems.postValue(items)
        } else {
            val currentValue = selectedCount.value!!
            selectedCount.postValue(currentValue + 1)
        }
        loading = false
        return
    }
    
    val hasCache = KeyValueStore.getBoolean("KEY_HAS_FILE_CACHE", false)
    // 已有缓存且 autoPlay 时直接读取下载记录，否则先刷新媒体缓存
    if (!(hasCache && autoPlay) && MediaFileCache.refreshMediaCache() && !hasCache) {
        val items = ArrayList<Countable>()
        if (items != filteredItems.value) {
            filteredItems.postValue(items)
        } else {
            val currentValue = selectedCount.value!!
            selectedCount.postValue(currentValue + 1)
        }
        loading = false
        return
    }
    
    allItems.clear()
    
    val downloadTasks = BrowserDB.getDatabase()
        .getDownloadDao()
        .getAllDownloads().take(21)
    
    val unfinishedCount = BrowserDB.getDatabase()
        .getDownloadDao()
        .getUnfinishedCount()
    
    KeyValueStore.putValue(unfinishedCount, "DOWNLOAD_REDOT")
    
    val items = ArrayList<Countable>()
    val videoFiles = ArrayList<DownloadFile>()
    val pendingPaths = ArrayList<String>()
    
    for (task in downloadTasks) {
        if (task.fileType.contains("m3u8")) {
            task.bookmark = BrowserDB.getDatabase()
                .recordDao()
                .findByUrl(task.url, task.fileName)
            
            // An m3u8 task whose file or parent folder is missing gets state 4 but stays in the
            // list.
            if (!File(task.filePath).exists() || !File(File(task.filePath).parent).exists()) {
                task.state = 4
            }
        } else if (VideoFileCategory.videoExtensions.contains(task.fileType)) {
            videoFiles.add(task)
        }
        items.add(task)
    }
    
    for (item in items) {
        item.toString()
        allItems.add(item)
    }
    
    for (file in videoFiles) {
        if (file.duration == -1L) {
            pendingPaths.add(file.filePath)
        }
    }
    
    if (pendingPaths.size > 0) {
        MetadataExtractor.enqueue(pendingPaths)
    }
    
    // An empty result gets a single KindValue(2) entry, the same one the missing-permission path
    // posts.
    if (items.size == 0) {
        items.add(KindValue(2))
    }
    
    // A copy is posted, so later changes to items do not reach observers.
    filteredItems.postValue(ArrayList(items))
    loading = false
}
