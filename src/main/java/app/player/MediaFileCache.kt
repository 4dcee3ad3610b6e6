/*
 * Mirrors device files from the MediaStore Files table into the browser database's file table and
 * answers questions about that cached set. refreshMediaCache runs the full pass: it queries every
 * row and keeps only accessible, non-hidden, non-excluded paths whose extension is in the cached
 * set, or folders. It then reconciles the result with the existing rows by MediaStore id.
 * loadSizes reads that table back to total image, video and audio bytes. isFileAccessible is
 * shared by both passes and asks the system media scanner to rescan any path that has gone
 * missing, while shareFiles and showDeleteDialog act on individual files.
 */
package app.player

import androidx.lifecycle.lifecycleScope
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.ads2.ServiceProvider
import app.context.AppContext
import app.core.KeyValueStore
import app.core3.MediaScanCallback
import app.core4.FileData as DownloadTask
import app.coroutines.CoroutineScopes
import app.dialog.ConfirmDialog
import app.download3.ConfirmAction
import app.filetype.ApkFileCategory
import app.filetype.ArchiveFileCategory
import app.filetype.AudioFileCategory
import app.filetype.DocumentFileCategory
import app.filetype.FileItem
import app.filetype.FileType
import app.filetype.ImageFileCategory
import app.filetype.VideoFileCategory
import app.lifecycle.BaseActivity
import app.share.ShareBuilder
import app.text.TextChecks as StringChecks
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.db.BrowserDB
import fileopen.FileOpenHelper
import kotlinx.coroutines.launch
import java.io.File
import java.util.regex.Pattern
import kotlin.math.max

object MediaFileCache {
    /**
     * Union of the extension collections of all six categories; refreshMediaCache turns it into
     * one case-insensitive suffix regex, so an extension added to any category is picked up on the
     * next scan.
     */
    val extensions =
        ImageFileCategory.category.extensionSet() +
                VideoFileCategory.videoExtensions +
                DocumentFileCategory.category.extensionList() +
                AudioFileCategory.category.extensionSet() +
                ApkFileCategory.category.extensionList() +
                ArchiveFileCategory.category.extensionList()
    private val mimeFilterFactory by lazy(ServiceProvider.mimeFilterFactory)

    /** The extensions the recent-files list reads (the cached ones less the excluded formats), made once. */
    @Suppress("UNCHECKED_CAST")
    val lazyDispatcher: Lazy<Collection<String>> = lazy { mimeFilterFactory as Collection<String> }
    /**
     * Files table of the external volume, queried with no selection so every indexed row,
     * including folders, comes back.
     */
    private val filesUri: Uri = MediaStore.Files.getContentUri("external")
    /**
     * Matches any path containing "/." anywhere, such as "/sdcard/.thumbs/a.jpg", so everything
     * inside dot-folders or named with a leading dot is skipped.
     */
    private val hiddenPathPattern: Pattern =
        Pattern.compile("^(.*/\\..*).*$", Pattern.CASE_INSENSITIVE)
    /**
     * Prefix match only, because of the trailing ".*", and case-sensitive: rejects paths under the
     * external storage root's Android directory, under /data, or under tencent/micromsg followed
     * by a 32-character lowercase hex-like segment.
     */
    private val excludedPathPattern: Pattern =
        Pattern.compile("^((" + Environment.getExternalStorageDirectory() + "/Android)|(/data)|(" + Environment.getExternalStorageDirectory() + "/tencent/micromsg/[0-9a-z]{32})).*")

    /**
     * Returns false only when the path is positively absent (access denied by F_OK or ENOENT), and
     * in that case also queues a media rescan of it; any other errno, such as a permission error,
     * counts as accessible.
     */
    fun isFileAccessible(path: String): Boolean =
        try {
            if (!Os.access(path, OsConstants.F_OK)) {
                scanPaths(path)
                false
            } else {
                true
            }
        } catch (e: ErrnoException) {
            if (e.errno == OsConstants.ENOENT) {
                scanPaths(path)
                false
            } else {
                true
            }
        }

    /**
     * Highest MediaStore _ID recorded by any scan; it only grows, and is never reset here.
     */
    var maxId = 0L
    /**
     * Volatile so the scanning guard in refreshMediaCache is seen across threads; enabled is
     * cleared after one successful refresh, so later calls return false until something sets it
     * back to true.
     */
    @Volatile
    var enabled = true
    @Volatile
    var isScanning: Boolean = false

    /**
     * Totals the current on-disk length of cached rows per category. The length is written into
     * each row's speed in memory only and is not saved back. Rows whose path no longer exists are
     * skipped, which also triggers a rescan.
     */
    fun loadSizes(): List<Long> {
        val allFiles = BrowserDB.getInstance().fileDao().getAllFiles()
        val sizes = LongArray(3)
        for (file in allFiles) {
            if (!isFileAccessible(file.fileName)) {
                continue
            } else {
                val file1 = File(file.fileName)
                file.speed = file1.length()
                // filePath holds the extension here, as stored by refreshMediaCache. The checks
                // run in order, so an extension listed in both the image and video sets counts as
                // image.
                val type = file.filePath
                if (ImageFileCategory.category.extensionSet().contains(type))
                    sizes[0] += file.speed
                else if (VideoFileCategory.videoExtensions.contains(type))
                    sizes[1] += file.speed
                else if (AudioFileCategory.category.extensionSet().contains(type))
                    sizes[2] += file.speed
            }
        }

        // Always three entries: image, video, audio bytes; other categories are not counted.
        return sizes.toList()
    }

    /**
     * An empty vararg returns before the scanner is contacted; null MIME types let the scanner
     * infer them from each path.
     */
    fun scanPaths(vararg filePath: String) {
        if (filePath.isEmpty()) {
            return
        }
        MediaScannerConnection.scanFile(
            AppContext.getContext(),
            filePath,
            null,
            MediaScanCallback(10)
        )
    }

    /**
     * One MIME type, taken from the first path's extension, is applied to the whole list.
     */
    fun shareFiles(activity: BaseActivity<*, *>, pathList: List<String>) {
        if (pathList.isNotEmpty()) {
            val mimeTypes = ArrayList<Uri>()
            val mimeType =
                FileOpenHelper.getMimeType(com.blankj.utilcode.util.FileUtils.getFileExtension(pathList[0]))
            for (filePath in pathList) {
                val fromFile: Uri?
                if (TextUtils.isEmpty(filePath)) {
                    return
                }
                val file = File(filePath)
                fromFile = try {
                    // Content URI under the authority packageName + ".fileprovider"; if that
                    // throws, falls back to a plain file URI, and a path for which both fail is
                    // dropped.
                    FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                } catch (e: Throwable) {
                    try {
                        e.printStackTrace()
                        Uri.fromFile(file)
                    } catch (e1: Throwable) {
                        e1.printStackTrace()
                        null
                    }
                }
                if (fromFile != null) {
                    mimeTypes.add(fromFile)
                }
            }
            if (mimeTypes.isEmpty()) {
                return
            }
            val shareBuilder = ShareBuilder(activity)
            if (mimeTypes.size == 1) {
                shareBuilder.singleUri = mimeTypes[0]
                shareBuilder.mimeType = if ("text/plain" == mimeType) "*/*" else mimeType
            } else if (arrayOf(
                    "image/*",
                    "video/*",
                    "audio/*"
                ).contains(mimeType)
            ) {
                shareBuilder.uriList = mimeTypes
                shareBuilder.mimeType = mimeType
            } else {
                shareBuilder.uriList = mimeTypes
                shareBuilder.mimeType = "*/*"
            }
            shareBuilder.chooserTitle = null
            shareBuilder.share()
        }
    }

    fun showDeleteDialog(context: BaseActivity<*, *>, fileItem: FileItem) {
        val confirmDialog = ConfirmDialog()
        confirmDialog.setTitleAndDesc(
            context.getString(R.string.delete),
            context.getString(R.string.delete_confirm_tip)
        )
        confirmDialog.setButtonTexts(
            context.getString(R.string.yes),
            context.getString(R.string.delete_file)
        )
        // The work runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed before it finishes.
        confirmDialog.onConfirm = { context.lifecycleScope.launch { FlowCollectCoroutine(fileItem) {}.run() } }
        confirmDialog.show(context.supportFragmentManager)
    }


    /**
     * Returns false without work when a scan is running or the cache was already built; true after
     * a completed pass.
     */
    suspend fun refreshMediaCache(): Boolean {
        if (isScanning || !enabled) {
            return false
        }
        isScanning = true
        try {
        System.currentTimeMillis()
        val abc = arrayOf(
            "format",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            "date_modified",
            "date_added",
            MediaStore.Files.FileColumns._ID
        )
        // Column indexes come from positions in the projection array, so reordering the array
        // keeps them consistent.
        val formatIndex = abc.indexOf("format")
        val dataIndex =
            abc.indexOf(MediaStore.Files.FileColumns.DATA)
        val sizeIndex =
            abc.indexOf(MediaStore.Files.FileColumns.SIZE)
        val modifiedTimeIndex =
            abc.indexOf("date_modified")
        val addedTimeIndex =
            abc.indexOf("date_added")
        val idIndex =
            abc.indexOf(MediaStore.Files.FileColumns._ID)

        System.currentTimeMillis()
        val query = AppContext.getContext().contentResolver.query(
            this@MediaFileCache.filesUri,
            abc, null, null, null
        )

        query?.let {
            it.count
            System.currentTimeMillis()
        }

        val allFilesMap = LinkedHashMap<Long, DownloadTask>()
        query?.let {
            // Builds an alternation of suffixes, then drops the leading '|': for {mp4, jpg} the
            // pattern becomes ".*(\.mp4$|\.jpg$)$". Extensions are inserted unquoted.
            val extensionsPattern = StringBuilder()
            for (extension in extensions) {
                extensionsPattern.append("|\\.$extension$")
            }
            if (extensionsPattern.isNotEmpty()) {
                extensionsPattern.deleteCharAt(0)
            }
            val mediaFilePattern = Pattern.compile(
                String.format(".*(%s)$", extensionsPattern.toString()),
                Pattern.CASE_INSENSITIVE
            )
            // Digit count of the current time in milliseconds, used below to detect timestamps
            // stored in seconds.
            val formatterString = System.currentTimeMillis().toString()
            try {
                while (it.moveToNext()) {
                    // Per-row try: a row that fails to read is skipped and the loop continues.
                    try {
                        val filePath = it.getString(dataIndex)
                        val format = it.getInt(formatIndex)
                        val fileId = it.getLong(idIndex)
                        // 12289 is the MTP association format, used for folders
                        var fileSize = if (format == 12289) 0L else it.getLong(sizeIndex)
                        System.currentTimeMillis()

                        // For an m3u8 file in a folder that a task record owns, only the playlist
                        // whose path ends with the task name is kept. Its size becomes the whole
                        // folder's length, or -1 if the parent is neither a directory nor a
                        // regular file.
                        if (filePath.endsWith("m3u8", false)) {
                            val filePathObj = File(filePath)
                            if (filePathObj.exists()) {
                                val parent = filePathObj.parent
                                if (parent != null) {
                                    val findByPath = BrowserDB.getInstance().taskDao().findByPath(parent)
                                    if (findByPath != null) {
                                        val name = findByPath.name
                                        if (name != null) {
                                            // Other m3u8 files in a task's folder are skipped
                                            // entirely.
                                            if (!filePath.endsWith(name, false)) {
                                                continue
                                            }
                                            val file = com.blankj.utilcode.util.FileUtils.getFileByPath(parent)
                                            fileSize = if (file == null) {
                                                0L
                                            } else if (file.isDirectory) {
                                                com.blankj.utilcode.util.FileUtils.getLength(file)
                                            } else {
                                                if (file.exists() && file.isFile) file.length() else -1L
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Keeps a row only if it is not hidden, not under an excluded prefix,
                        // either has a listed extension or is a folder, and still exists on disk.
                        if (!hiddenPathPattern.matcher(filePath).matches() &&
                            (!excludedPathPattern.matcher(filePath).matches() &&
                                    (mediaFilePattern.matcher(filePath).matches() || format == 12289) &&
                                    isFileAccessible(filePath))
                        ) {
                            System.currentTimeMillis()
                            val modifiedTime = it.getLong(modifiedTimeIndex)
                            var addedTime = it.getLong(addedTimeIndex)
                            // File name is the part after the last separator, or the whole path if
                            // there is none.
                            val fileNameFromPath = if (StringChecks.isBlank(filePath)) "" else {
                                val lastIndex = filePath.lastIndexOf(File.separator)
                                if (lastIndex == -1) filePath else filePath.substring(lastIndex + 1)
                            }
                            val substring = com.blankj.utilcode.util.FileUtils.getFileExtension(fileNameFromPath)

                            val fileType = if (format == 12289) FileType.FOLDER else app.filetype.FileItemFactory.fileCategoryOf(substring, false)

                            // Fields are reused: finishTime holds the MediaStore id, url the name,
                            // threadId the timestamp, data the path, speed the size, and filePath
                            // the extension.
                            val downloadTask = DownloadTask().apply {
                                finishTime = fileId
                                url = fileNameFromPath
                                // Uses the added time when it is more than 100 later than the
                                // modified time, otherwise the modified time.
                                threadId = if (addedTime - modifiedTime > 100) addedTime else modifiedTime
                                // A value with fewer digits than the current millisecond time is
                                // taken as seconds and scaled, so a 10-digit value becomes a
                                // 13-digit millisecond value.
                                if (threadId.toString().length < formatterString.length) {
                                    threadId *= 1000
                                }
                                data = filePath
                                speed = fileSize
                                this.filePath = substring
                                type = fileType
                            }
                            // Keyed by MediaStore id, so a duplicate id keeps the last row;
                            // LinkedHashMap preserves cursor order for the inserts.
                            allFilesMap[fileId] = downloadTask

                            maxId = max(maxId, fileId)
                        } else {
                            System.currentTimeMillis()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                it.close()
            }
            System.currentTimeMillis()
            allFilesMap.size
        }

        System.currentTimeMillis()


        val allFilesViewModel =
            BrowserDB.getInstance().fileDao()
        val allExistingFiles =
            allFilesViewModel.getAllFiles().toMutableList()
        val filesToInsert = mutableListOf<DownloadTask>()
        val filesToUpdate = mutableListOf<DownloadTask>()

        val updateFilesIterator = allExistingFiles.iterator()
        // Existing rows whose id came back in this scan and whose stored path is still accessible
        // take the fresh values and are queued for update. They are removed from both the map and
        // the list, so they are neither inserted nor re-added below.
        while (updateFilesIterator.hasNext()) {
            val updateFile = updateFilesIterator.next()
            if (allFilesMap.containsKey(updateFile.finishTime) && isFileAccessible(updateFile.fileName)) {
                val newFileInfo = allFilesMap[updateFile.finishTime]
                newFileInfo?.let {
                    updateFile.finishTime = it.finishTime
                    updateFile.data = it.fileName
                    updateFile.type = it.type
                    updateFile.threadId = it.threadId
                    updateFile.url = it.url
                    updateFile.filePath = it.filePath
                    updateFile.speed = it.speed
                    filesToUpdate.add(updateFile)
                }
                allFilesMap.remove(updateFile.finishTime)
                updateFilesIterator.remove()
            }
        }

        // Whatever remains in the map is new to the database and is queued for insertion.
        val statusMap = allFilesMap.mapValues { entry -> filesToInsert.add(entry.value) }

        filesToUpdate.forEach { allFilesViewModel.update(it) }

        // Rows that were not matched above are passed back through insertAll.
        allFilesViewModel.insertAll(allExistingFiles)

        allFilesViewModel.insertAll(filesToInsert)
        // Persists that the cache has been built at least once.
        KeyValueStore.putValue(true, "KEY_HAS_FILE_CACHE")
        System.currentTimeMillis()
        allFilesMap.size
        System.currentTimeMillis()
        // After one successful pass the guard at the top makes further calls return false.
        enabled = false
        isScanning = false
        CoroutineScopes.appScope().launch {
            BaseApplication.isIgnoringBatteryOptimizations
        }
        return true
        } finally {
            // Also clears the flag when the pass throws, so a failed scan does not block later
            // ones.
            isScanning = false
        }
    }
}
