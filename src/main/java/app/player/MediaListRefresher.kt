/*
 * Reloads the video screen's lists from all download tasks and, with permission, the indexed video
 * files that exist on disk and are not m3u8. Downloads go to playbackState, and either the files
 * or the downloads go to errorState. Both sets combined go to progress. An existing,
 * path-deduplicated, sorted list goes to loadingState, and then the callback runs.
 */
package app.player

import app.core4.DownloadTaskInfo
import app.core4.FileData
import app.filetype.VideoFileCategory
import app.files.FileUtils
import app.snapshot.AppCallbacks
import app.sorting.RecentMediaOrder
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.db.BrowserDB
import java.io.File

/**
 * 刷新媒体列表
 */
suspend fun VideoViewModel.refreshMediaList(bookmarkUrl: String?, callback: (() -> Unit)?) {
    val downloadTasks = BrowserDB.getDatabase()
        .getDownloadDao()
        .getAll()
    
    playbackState.postValue(downloadTasks)
    
    val application = BaseApplication.getApplication()
    val appContext = application
    
    // Either permission is enough; without both, only download tasks are used.
    val isGranted = XXPermissions.isGranted(appContext, Permission.MANAGE_EXTERNAL_STORAGE) ||
        XXPermissions.isGranted(appContext, Permission.READ_MEDIA_VIDEO)
    
    val fileTasks: List<FileData>
    if (isGranted) {
        val allFiles = BrowserDB.getDatabase()
            .getFileDao()
            .getFilesByExtensions(VideoFileCategory.videoExtensions)
        
        val filtered = ArrayList<FileData>()
        for (file in allFiles) {
            val f = File(file.data)
            if (f.exists() && FileUtils.getExtension(f) != "m3u8") {
                filtered.add(file)
            }
        }
        fileTasks = filtered
    } else {
        fileTasks = emptyList()
    }
    
    // Any non-null bookmarkUrl selects the file records, and null selects the downloads.
    val displayItems = if (bookmarkUrl != null) fileTasks else downloadTasks
    errorState.postValue(displayItems)
    
    // The sequence is lazy and replays both yields for each terminal call: once for progress and
    // once for the sorted chain.
    val emitter = sequence<DownloadTaskInfo> {
        yieldAll(downloadTasks)
        yieldAll(fileTasks)
    }
    progress.postValue(emitter.toList())
    
    val comparator = RecentMediaOrder()
    // distinctBy keeps the first element per path, and downloads are yielded before files. So a
    // download wins over a file record with the same path.
    val sortedSequence = emitter
        .filter { AppCallbacks.downloadFileExists(it) as Boolean }
        .distinctBy(AppCallbacks.downloadFilePath)
        .sortedWith(comparator)
    
    val result = sortedSequence.toList()
    loadingState.postValue(result)
    
    // The callback runs after the sorted list is posted (values go to the main thread, first).
    if (callback != null) {
        callback()
    }
}

/** The name the video screen launches this under: refreshes the lists for the video with [videoKey]. */
suspend fun MediaListRefresher(viewModel: VideoViewModel, videoKey: String?) = viewModel.refreshMediaList(videoKey, null)
