/*
 * Downloads an HLS stream into a per-record folder. rewritePlaylist fetches the playlist and
 * writes two files: a list of absolute segment URLs, and a variant playlist whose segment, key and
 * map lines point at local files. It then hands off to downloadPlaylist. downloadPlaylist claims
 * one of five slots and binds up to 30 pending segments into an okdownload batch, starting after
 * the last cursor saved for that track. While fewer than five calls are active, it launches itself
 * again to take the next 30. Once the record's completed count equals its total, the first caller
 * to reach that point marks the file finished, saves it and announces it.
 */
package app.download3

import android.net.Uri
import android.os.SystemClock
import app.core.FlowBus
import app.core.HttpClient
import app.core.UrlUtils
import app.core.scope
import app.core3.DownloadEvent
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import app.download.BlockSpeed
import app.download.DownloadListener2
import com.liulishuo.okdownload.DownloadContext.QueueSet as DownloadRequestBuilder
import app.download.DownloadTask
import app.download.DownloadTaskListener
import com.liulishuo.okdownload.DownloadTask.Builder as FileDownloadRequest
import com.liulishuo.okdownload.DownloadContext as TaskGroup
import com.liulishuo.okdownload.core.listener.DownloadListenerBunch as ListenerGroup
import app.download.tasks.DownloadNotifier
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Collections
import kotlin.jvm.internal.Ref

/**
 * HLS流下载任务，支持m3u8播放列表
 */
class HlsDownloadTask {
    companion object {
        val mutex = Mutex()

        /** The playlist loader, which the sniffer reaches through this class. */
        @JvmField
        val downloadHelper = M3u8Utils

        /**
         * Writes the file row and its record together, under FileOperations.lock like the
         * finished branch of downloadPlaylist.
         */
        @JvmStatic
        fun saveState(file: DownloadFile, record: BookmarkRecord) {
            synchronized(FileOperations.lock) {
                BrowserDB.getInstance().downloadFileDao().update(file)
                BrowserDB.getInstance().recordDao().update(record)
            }
        }
    }

    /** 等待下载的任务数（控制顺序） */
    var pendingRetries = 0
    /**
     * Set by the first call that finds every segment done; later calls only release their slot and
     * return.
     */
    var finished = false
    /**
     * Guards slotUsed, slotTasks and the three cursor strings, which concurrent downloadPlaylist
     * calls share.
     */
    val lock = ByteArray(0)

    /**
     * Set for a track once a batch for that suffix has started.
     */
    var hasTsSegments = false
    var hasAudioSegments = false
    var hasSubtitleSegments = false

    /** 当前活跃的分片下载任务数 */
    @Volatile var activeTasks = 0

    var totalSize = 0L

    /**
     * Per-track cursors: the pending URL the next batch starts from, or "end" once a batch has
     * reached the end of the pending list.
     */
    var lastTsUri = ""
    var lastAudioUri = ""
    var lastSubtitleUri = ""

    /**
     * Five batch slots. A 1 marks a slot as taken, and slotTasks holds the token of the call that
     * owns it.
     */
    val slotUsed = intArrayOf(0, 0, 0, 0, 0)
    val slotTasks = arrayOfNulls<BlockSpeed>(5)

    /**
     * 下载播放列表中的分片（每批最多 30 个）
     */
    suspend fun downloadPlaylist(
        record: BookmarkRecord,
        file: DownloadFile,
        playlistFileName: String,
        segmentSuffix: String,
        isRetry: Boolean
    ) {
        val folderName = record.uuid
        // Decremented on each early return and on the finished branch. The path that starts a
        // batch returns with the count and the slot still held.
        activeTasks++

        val groupKey = record.url.hashCode()
        val token = BlockSpeed()
        val segDir = File(folderName, segmentSuffix)
        if (!segDir.exists()) segDir.mkdirs()

        val currentGroup = SegmentListener(segDir, groupKey, token, this, file = file, record = record)

        // 读取播放列表
        val playlistFile = File(folderName, playlistFileName)
        if (!playlistFile.exists()) {
            playlistFile.absolutePath
            activeTasks--
            return
        }

        val allLines = try {
            playlistFile.bufferedReader().readLines()
        } catch (e: IOException) {
            e.message
            activeTasks--
            return
        }

        // 解析分片文件名，过滤已存在的
        val pendingUrls = mutableListOf<String>()
        val pendingNames = mutableListOf<String>()
        var fileIndex = 0
        var dupCount = 0
        val uniqueUrls = mutableSetOf<Int>()
        var existingCount = 0
        var existingSize = 0L

        // Lines are deduplicated by hash, and only first occurrences get an index. With lines a,
        // b, a, c, the names are 0, 1, 2 and dupCount is 1. This first-seen numbering matches the
        // indexNum naming used when the variant playlist is rewritten.
        for (line in allLines) {
            val cleanUrl = UrlUtils.stripUrlSuffix(line)
            val ext = UrlUtils.getFileExtension(cleanUrl)
            if (uniqueUrls.add(line.hashCode())) {
                val fileName = if (ext.isEmpty()) "$fileIndex" else "$fileIndex.$ext"
                try {
                    val segFile = File("$folderName${File.separator}$segmentSuffix${File.separator}$fileName")
                    // Missing or zero-length segment files are queued again. Non-empty ones count
                    // as already downloaded.
                    if (!segFile.exists()) {
                        pendingUrls.add(line)
                        pendingNames.add(fileName)
                    } else if (segFile.length() == 0L) {
                        pendingUrls.add(line)
                        pendingNames.add(fileName)
                    } else {
                        existingCount++
                        existingSize += segFile.length()
                    }
                } catch (e: Throwable) {
                }
                fileIndex++
            } else {
                dupCount++
            }
        }

        // 断点续传：增加已下载计数和大小
        if (!isRetry) {
            record.state = (record.state ?: 0) + existingCount
            record.fileSize = (record.fileSize ?: 0L) + existingSize
            record.downloadSize = (record.downloadSize ?: 0L) + existingSize
            if (pendingRetries > 0) pendingRetries--

            // 等待排队中的任务（控制顺序）
            while (pendingRetries > 0) {
                delay(500L)
            }
        }
        var slotIndex: Int
        // Takes the first free slot of five under lock. If all five are taken, the call gives up
        // before downloading anything.
        synchronized(lock) {
            slotIndex = -1
            for (i in 0 until 5) {
                if (slotUsed[i] == 0) { slotIndex = i; break }
            }
            if (slotIndex == -1) {
                activeTasks--
                return
            }
            slotUsed[slotIndex] = 1
            slotTasks[slotIndex] = token
        }

        // Gives each batch a distinct key. For file id 7 in slot 2, the keys are 72 for .ts,
        // 100072 for .ts_a and 200072 for any other suffix.
        val offset = when (segmentSuffix) {
            ".ts_a" -> file.id * 10 + 100000 + slotIndex
            ".ts_s" -> file.id * 10 + 200000 + slotIndex
            else -> file.id * 10 + slotIndex
        }

        // 检查文件是否已完成下载
        if (record.state == null || record.state != record.progress) {
            // ---- 文件尚未全部下载，开始下载 ----
            val builder = DownloadRequestBuilder().apply {
                // okdownload reports progress at most once per second, and delivers callbacks on
                // the UI thread.
                setMinIntervalMillisCallbackProcess(1000)
                setAutoCallbackToUIThread(true)
            }
            if (segDir.isFile) {
                throw IllegalArgumentException("parent path only accept directory path")
            }
            Uri.fromFile(segDir)
            val taskHolder = TaskGroup.Builder(builder)

            val slotRef = Ref.IntRef().apply { element = slotIndex }
            val batchCount = Ref.IntRef()
            val globalCount = Ref.IntRef().apply { element = pendingUrls.size }
            val groupIndex = Ref.IntRef()
            val folderPath = segDir.absolutePath

            // Skips pending URLs until the saved cursor matches. For pending a, b, c, d with
            // cursor c, skipped becomes 2, and c is bound with pendingNames[2]. So the file name
            // index is always skipped plus groupIndex.
            synchronized(lock) {
                // 从上次记录的位置开始，批量添加最多 30 个下载任务
                var startUrl = when (segmentSuffix) {
                    ".ts" -> lastTsUri
                    ".ts_a" -> lastAudioUri
                    else -> lastSubtitleUri
                }
                var skipped = 0
                for (segUrl in pendingUrls) {
                    if (segUrl == startUrl) {
                        startUrl = ""
                    } else if (startUrl.isNotEmpty()) {
                        skipped++
                        continue
                    }
                    val dlReq = FileDownloadRequest(segUrl, folderPath, pendingNames[skipped + groupIndex.element])
                    // Keeps the index-based name instead of a server-supplied one, and uses a
                    // single connection per segment.
                    dlReq.setFilenameFromResponse(false)
                    dlReq.setPassIfAlreadyCompleted(false)
                    dlReq.setConnectionCount(1)
                    val task = taskHolder.bind(dlReq)
                    // Tags the task with its segment index.
                    task.addTag(1, skipped + groupIndex.element)
                    groupIndex.element++
                    if (groupIndex.element >= 30) break
                }
                // When the batch reached the end of the list, the cursor becomes "end". That value
                // matches no URL, so the next call skips everything and binds nothing. If the
                // cursor was never found, startUrl stays non-empty and the cursor is left
                // unchanged.
                val nextUrl = if (startUrl.isEmpty())
                    if (pendingUrls.size <= skipped + groupIndex.element) "end" else pendingUrls[skipped + groupIndex.element]
                else ""
                if (nextUrl.isNotEmpty()) {
                    when (segmentSuffix) {
                        ".ts" -> lastTsUri = nextUrl
                        ".ts_a" -> lastAudioUri = nextUrl
                        else -> lastSubtitleUri = nextUrl
                    }
                }
            }

            // Nothing pending, or nothing bound after the cursor. The slot is released and no
            // batch is built.
            if (globalCount.element == 0 || groupIndex.element == 0) {
                activeTasks--
                slotUsed[slotIndex] = 0
                slotTasks[slotIndex] = null
                return
            }

            val completionHandler = SegmentCompletion(
                this, record, file, segDir, batchCount, slotRef,
                segmentSuffix, offset.toInt(), groupIndex, globalCount, playlistFileName
            )
            val batch: TaskGroup = taskHolder.build()
            val taskArray = batch.tasks
            val groupListener: SegmentCompletion? = completionHandler
            // Registers the batch under its offset key.
            FileOperations.taskGroups[offset] = batch
            SystemClock.uptimeMillis()
            // The listener bunch runs the per-folder SegmentListener first, then a
            // DownloadTaskListener that wraps the completion handler for this batch's task count.
            val startListener = if (groupListener != null) {
                val list = arrayListOf<DownloadListener2>()
                list.add(currentGroup)
                val chainTail = DownloadTaskListener(batch, groupListener, taskArray.size)
                if (!list.contains(chainTail)) list.add(chainTail)
                val listenerGroup = ListenerGroup.Builder().apply { list.forEach { append(it) } }.build()
                listenerGroup
            } else {
                currentGroup
            }
            val sortedTasks = arrayListOf<DownloadTask>()
            Collections.addAll(sortedTasks, *taskArray)
            Collections.sort(sortedTasks)
            // Passing true runs this batch's tasks one after another within the group.
            batch.start(startListener, true)
            SystemClock.uptimeMillis()
            when (segmentSuffix) {
                ".ts" -> hasTsSegments = true
                ".ts_a" -> hasAudioSegments = true
                ".ts_s" -> hasSubtitleSegments = true
            }
            // Chains another call while fewer than five are active. Each call takes the next 30
            // URLs from the cursor, so up to five batches of one track run at once.
            if (activeTasks < 5) {
                scope.launch {
                    downloadPlaylist(record, file, playlistFileName, segmentSuffix, isRetry = true)
                }
            }
            return
        } else {
            // ---- 文件已全部下载 ----
            if (finished) {
                slotUsed[slotIndex] = 0
                slotTasks[slotIndex] = null
                activeTasks--
                return
            }
            finished = true
            // Status 4 and progress 100 are written together with record.fileSize as both sizes.
            // The file row and the record are saved under the shared FileOperations.lock.
            synchronized(FileOperations.lock) {
                file.status = 4
                file.progress = 100
                file.downloadSize = record.fileSize ?: 0L
                file.fileSize = record.fileSize ?: 0L
                BrowserDB.getInstance().downloadFileDao().update(file)
                BrowserDB.getInstance().recordDao().update(record)
            }
            DownloadNotifier.cancelNotification(file.id)
            DownloadNotifier.showDownloadStarted(file)
            FileOperations.onDownloadFinished(file.url, file.name, file.path)
            FlowBus.emitToFlow(
                DownloadEvent::class.java.name,
                DownloadEvent(file.url, file.name, file.path, file.name)
            )
        }
        slotUsed[slotIndex] = 0
        slotTasks[slotIndex] = null
        activeTasks--
    }

    /**
     * 重写播放列表，修复相对URL并下载密钥
     */
    suspend fun rewritePlaylist(
        folderName: String,
        playlistUrl: String,
        file: DownloadFile,
        record: BookmarkRecord,
        originalName: String,
        segmentFolder: String,
        playlistFileName: String
    ) {
        val isLocal = playlistUrl.startsWith("file://")

        val allLines: List<String>
        if (!isLocal) {
            val resp = HttpClient.get(playlistUrl, file.referer)
            if (resp.code < 300 && resp.result.isNotEmpty()) {
                // A response counts only when its code is below 300 and its body is non-empty.
                // CRLF splitting is chosen whenever any CRLF appears in the body.
                allLines = if (resp.result.contains("\r\n")) resp.result.split("\r\n") else resp.result.split("\n")
            } else {
                allLines = emptyList()
            }
        } else {
            val localFile = File(playlistUrl.replace("file://", ""))
            allLines = if (localFile.exists()) localFile.readLines() else emptyList<String>()
        }

        if (allLines.isEmpty()) {
            withContext(Dispatchers.Main) {
                showPlaylistEmpty()
            }
            return
        }

        // ---- 提取分片地址并累计时长 ----
        val segmentPaths = mutableListOf<String>()
        var withBytes = 0.0
        // Comment and blank lines are not segments. Each #EXTINF duration is summed, so
        // "#EXTINF:9.5," adds 9.5.
        for (line in allLines) {
            if (line.startsWith("#") || line.isEmpty()) {
                if (line.startsWith("#EXTINF:")) {
                    val numStr = line.replace("#EXTINF:", "").substringBefore(",")
                    val digits = numStr.replace(Regex("[^0-9.]"), "")
                    withBytes += digits.toDouble()
                }
            } else {
                segmentPaths.add(line)
            }
        }

        if (segmentPaths.size == 0) {
            withContext(Dispatchers.Main) {
                showNoSegments()
            }
            return
        }

        // ---- 写入解析后的播放列表到磁盘 ----
        val parsedFile = File(folderName, originalName)
        // Both output files are deleted first because every line is appended.
        if (parsedFile.exists()) parsedFile.delete()
        parsedFile.parentFile?.mkdirs()

        val seen = mutableSetOf<Int>()
        var segCount = 0
        // Writes each segment resolved to an absolute URL. segCount counts distinct URLs, and any
        // write failure aborts before the record is saved.
        for (path in segmentPaths) {
            var fullUrl = path
            if (!UrlUtils.isValidUrl(fullUrl)) {
                fullUrl = if (isLocal) {
                    UrlUtils.resolveUrl(record.url, fullUrl)
                } else {
                    UrlUtils.resolveUrl(playlistUrl, fullUrl)
                }
            }
            try {
                parsedFile.appendText("$fullUrl\n")
            } catch (e: Exception) {
                return
            }
            if (seen.add(fullUrl.hashCode())) segCount++
        }
        // Converts summed seconds to milliseconds. Three 10-second segments give 30000.
        record.updateTime = (1000.0 * withBytes).toLong()
        record.progress = (record.progress ?: 0) + segCount
        BrowserDB.getInstance().recordDao().save(record)

        // ---- 重写变体播放列表，修复相对URL并下载密钥 ----
        val variantFile = if (isLocal) File(folderName, file.name) else File(folderName, playlistFileName)
        if (variantFile.exists()) variantFile.delete()
        variantFile.parentFile?.mkdirs()
        val urlMap = mutableMapOf<String, String>()
        var indexNum = 0
        // Rewrites the original lines one for one, with blank lines kept. A repeated segment line
        // reuses its earlier local path through urlMap.
        for (line in allLines) {
            var toWrite = line
            if (line.isEmpty()) {
                try {
                    variantFile.appendText("\n")
                } catch (e: Exception) {
                }
            } else if (!line.startsWith("#")) {
                // 分片行：替换为本地索引名或映射值
                val mapped = urlMap[line]
                toWrite = if (mapped != null) {
                    mapped
                } else {
                    // Drops the query and takes the path from the first "/" for the extension. For
                    // "seg/a.ts?x=1" with folder ".ts", the name would be ".ts/0.ts" if the
                    // extension comes back as ts.
                    val cleanUrl = if (line.indexOf("?") == -1) line else line.substring(0, line.indexOf("?"))
                    var basePath = if (cleanUrl.contains("/")) cleanUrl.substring(cleanUrl.indexOf("/")) else cleanUrl
                    val ext = UrlUtils.getFileExtension(basePath)
                    val localPath = if (ext.isEmpty()) "${segmentFolder}/${indexNum}" else "${segmentFolder}/${indexNum}.${ext}"
                    indexNum++
                    urlMap[line] = localPath
                    localPath
                }
            } else if (line.startsWith("#EXT-X-KEY")) {
                // 加密行：将密钥URI替换为本地路径
                val keyAttrs = line.replace("#EXT-X-KEY:", "").split(",")
                val keyUrl = StringBuilder()
                if (!keyAttrs.isEmpty()) {
                    for (attr in keyAttrs) {
                        if (attr.startsWith("URI", ignoreCase = true)) {
                            val originalKeyUrl = attr.replace("URI=", "", ignoreCase = true)
                            keyUrl.append("URI=\"" + segmentFolder.replace(".", "") + "crypt.key\"")
                            keyUrl.append(",")
                            val keyContent = HttpClient.get(UrlUtils.resolveUrl(if (isLocal) record.url else playlistUrl, originalKeyUrl.replace("\"", "")), file.referer).result
                            if (keyContent.isNotEmpty()) {
                                val writer = FileWriter(File(folderName, segmentFolder.replace(".", "") + "crypt.key"))
                                writer.use { it.write(keyContent) }
                            }
                        } else {
                            keyUrl.append(attr)
                            keyUrl.append(",")
                        }
                    }
                    toWrite = "#EXT-X-KEY:" + keyUrl.substring(0, keyUrl.length - 1)
                }
            } else if (line.startsWith("#EXT-X-MAP")) {
                // Map 行：将 Map URI 替换为本地路径并下载映射文件
                val mapAttrs = line.replace("#EXT-X-MAP:", "").split(",")
                val mapUrl = StringBuilder()
                if (!mapAttrs.isEmpty()) {
                    for (attr in mapAttrs) {
                        if (attr.startsWith("URI", ignoreCase = true)) {
                            val originalMapUrl = attr.replace("URI=", "", ignoreCase = true)
                            mapUrl.append("URI=\"" + segmentFolder.replace(".", "") + "map.mp4\"")
                            mapUrl.append(",")
                            val mapFile = File(folderName, segmentFolder.replace(".", "") + "map.mp4")
                            mapFile.parentFile?.mkdirs()
                            HttpClient.download(mapFile, UrlUtils.resolveUrl(record.url, originalMapUrl.replace("\"", "")), false)
                        } else {
                            mapUrl.append(attr)
                            mapUrl.append(",")
                        }
                    }
                    toWrite = "#EXT-X-MAP:" + mapUrl.substring(0, mapUrl.length - 1)
                }
            }
            try {
                variantFile.appendText("$toWrite\n")
            } catch (e: Exception) {
            }
        }
        // Starts downloading from the absolute-URL list written above. isRetry is false so that
        // files already on disk are counted once.
        downloadPlaylist(record, file, originalName, segmentFolder, isRetry = false)
    }
}
