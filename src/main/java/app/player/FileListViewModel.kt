/*
 * Keeps the download list's state for the UI: the full list in allItems, and the list to display
 * published through filteredItems. removeFile rebuilds both after deleting one DownloadFile.
 * loadFiles and refresh start background work on two different coroutine scopes, and the loading
 * flag turns away repeated loadFiles calls. The companion turns download tasks and local file
 * records into FileItem values for the file adapters.
 */
package app.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppUiUtilsKt
import app.core4.Countable
import app.core4.DownloadFile
import app.core4.DownloadTask
import app.core4.FileData
import app.core4.KindValue
import app.filetype.FileItem
import app.filetype.FileType
import app.coroutines.CoroutineScopes
import com.blankj.utilcode.util.FileUtils
import app.filetype.FileItemFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FileListViewModel : ViewModel() {
    var pendingCount = 0

    @JvmField
    val pageState = MutableLiveData<Any>()
    val selectedCount = MutableLiveData(0)

    @JvmField
    val allItems = ArrayList<Countable>()
    val searchText = ""
    val filteredItems = MutableLiveData<List<Countable>>()

    /** allItems and filteredItems under the names the download tab's reset uses. */
    @JvmField
    val originalItems = allItems
    @JvmField
    val items = filteredItems
    var loading = false

    /**
     * Removal goes by equality, so every entry equal to downloadFile is dropped and every entry
     * that is not a DownloadFile is kept. allItems is refilled in place, so originalItems still
     * points to the same list.
     */
    fun removeFile(downloadFile: DownloadFile) {
        var items: ArrayList<Countable> = allItems
        val remaining = ArrayList<Countable>()
        downloadFile.toString()
        for (countable in items) {
            if (countable !is DownloadFile) {
                remaining.add(countable)
            } else if (countable != downloadFile) {
                countable.toString()
                remaining.add(countable)
            }
        }
        items.clear()
        items.addAll(remaining)
        val str = searchText
        // With empty search text the shown list is the remaining entries. When none remain it is a
        // one-item list holding KindValue(2), so observers never receive an empty list from this
        // path.
        val noSearch = str.length == 0
        val mutableLiveData = filteredItems
        if (noSearch) {
            if (remaining.size == 0) {
                mutableLiveData.setValue(listOf(*arrayOf<Countable>(KindValue(2))))
                return
            }
            mutableLiveData.setValue(remaining)
            return
        }
        // Matching is a case-sensitive substring test on fileName, run over the already-updated
        // allItems.
        if (str.length != 0) {
            val matches = ArrayList<Countable>()
            for (countable in items) {
                if ((countable as DownloadFile).fileName.contains(str)) {
                    matches.add(countable)
                }
            }
            items = matches
        }
        if (items.size > 0) {
            // A copy is published, so later edits to allItems do not change the list observers
            // hold.
            mutableLiveData.setValue(ArrayList(items))
        } else {
            mutableLiveData.setValue(listOf(*arrayOf<Countable>(KindValue(2))))
        }
    }

    fun loadFiles(flag: Boolean) {
        // The flag is set before the launch, so any call made while loading is true returns
        // without starting a second load.
        if (loading) {
            return
        }
        loading = true
        AppUiUtilsKt.scope.launch { loadDownloadList(flag) }
    }

    fun refresh(flag: Boolean) {
        System.currentTimeMillis()
        // refresh has no loading guard; each call launches its own scan on this ViewModel's scope,
        // with flag passed through.
        CoroutineScopes.getViewModelScope(this).launch { launchFileScan(flag) }
    }

    companion object {
        @JvmStatic
        fun createItem(downloadTask: DownloadTask): FileItem {
            // The extension comes from the task's url; a null result throws here through the !!
            // operator.
            val extension = FileUtils.getFileExtension(downloadTask.url)!!
            // The category is chosen from the extension together with whether the task's type is
            // FOLDER.
            val fileItem: FileItem = FileItemFactory.create(FileItemFactory.fileCategoryOf(extension, downloadTask.type == FileType.FOLDER))
            // Each field is filled from the task as it stands: speed becomes size, fileName
            // becomes path, and url becomes the shown name.
            fileItem.size = downloadTask.speed
            fileItem.path = downloadTask.fileName
            fileItem.name = downloadTask.url
            fileItem.mimeType = extension
            return fileItem
        }

        /** A list item for a local file record: its size, path, shown name and extension. */
        @JvmStatic
        fun createItem(viewModel: FileListViewModel, record: FileData): FileItem {
            // A null data gives an empty path. ext falls back to the path's extension, and
            // displayName falls back to the last path segment; for example "/sdcard/a/b.mp4" gives
            // the name "b.mp4" and the extension "mp4".
            val path = record.data ?: ""
            val extension = record.ext ?: FileUtils.getFileExtension(path)
            val fileItem: FileItem = FileItemFactory.create(FileItemFactory.fileCategoryOf(extension, false))
            fileItem.size = record.size
            fileItem.path = path
            fileItem.name = record.displayName ?: java.io.File(path).name
            fileItem.mimeType = extension
            return fileItem
        }
    }
}
