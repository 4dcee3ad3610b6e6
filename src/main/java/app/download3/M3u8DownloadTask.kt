/*
 * Prepares an HLS download for a URL and file name. While holding a shared mutex, it loads or
 * creates the DownloadFile record, its folder and its task id, and then loads or builds the
 * matching BookmarkRecord. If the output playlist or m3u8.list is missing, the download starts
 * fresh: a local master playlist is rewritten to point at local names, and its audio, subtitle and
 * first video variant are fetched in background coroutines; a local media playlist goes to
 * owner.rewritePlaylist; a remote URL is handed to the playlist loader. Otherwise the video
 * resumes, and so do audio and subtitle where their list files exist.
 */
package app.download3

import com.x.secret.browser.db.BrowserDB
import app.core4.DownloadFile
import app.core4.BookmarkRecord
import files.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.video.MediaInfo
import app.video.VideoDetector as SnifferCache
import source.DownloadSource
import app.core.AppUiUtilsKt
import app.video.VideoDetector as UrlExtraCache
import java.io.File
import java.io.FileWriter
import java.util.Locale

internal suspend fun m3u8DownloadTask(
    owner: HlsDownloadTask,
    url: String,
    fileName: String,
    info: MediaInfo?,
) {
    // Cleared at the start of each call, before the lock is taken.
    owner.activeTasks = 0
    // The saved record is read under the lock, together with folder setup, id choice and the save.
    // Only one task at a time sets up its records
    while (!HlsDownloadTask.mutex.tryLock()) {
        delay(100)
    }
    val savedTask = BrowserDB.getInstance().downloadFileDao().findByUrlAndFileName(url, fileName)
    val task: DownloadFile
    val urlFile: String
    if (savedTask != null) {
        if (savedTask.referer != null) {
            // Restores the referer stored with the record, so later requests for this URL can
            // reuse it.
            SnifferCache.referers.put(url, savedTask.referer!!)
        }
        // A resumed task keeps the folder of its stored file path and recreates that folder if it
        // was deleted; filePath must be non-null here.
        urlFile = File(savedTask.filePath!!).parent
        val dirFile = File(urlFile)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        task = savedTask
    } else {
        // A new task gets its own folder named after the file, and the file sits inside it, for
        // example downloadDir/clip/clip.
        urlFile = DownloadHelper.downloadDir + File.separator + fileName
        val dirFile = File(urlFile)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        task = DownloadFile()
        task.url = url
        task.referer = SnifferCache.referers[url]
        task.fileName = fileName
        task.mediaType = "m3u8"
        task.downloadedSize = 0
        task.createTime = System.currentTimeMillis()
        task.filePath = File(urlFile, fileName).path
        val downloadFileDao = BrowserDB.getInstance().downloadFileDao()
        // The first task gets 1000; below the smallest id while that stays above 1000, else above the largest
        val minTaskId = downloadFileDao.getMinTaskId()
        // With ids 1000 to 1005 stored, the minimum is not above 1000, so the new id is 1006; with
        // only 1200 stored, the new id is 1199.
        if (minTaskId == 0L) {
            task.taskId = 1000
        } else if (minTaskId > 1000) {
            task.taskId = minTaskId - 1
        } else {
            task.taskId = downloadFileDao.getMaxTaskId() + 1
        }
        downloadFileDao.save(task)
        // Only newly created records set this flag; resumed ones leave it as it is.
        app.core.KeyValueStore.putValue(true, "KEY_DOWNLOAD_REDOT")
    }
    // Read while the lock is still held.
    val m3u8Utils = HlsDownloadTask.playlistLoader
    HlsDownloadTask.mutex.unlock()

    // These list files, written by earlier runs, decide below whether the download can resume.
    val m3u8ListFile = File(urlFile, "m3u8.list")
    val audioListFile = File(urlFile, "audioList.list")
    val subtitleListFile = File(urlFile, "subtitleList.list")
    // A new BookmarkRecord starts with zeroed counters and is not stored until a later save.
    val mTask = BrowserDB.getInstance().m3u8DownloadFileDao().findByOriginalUrlAndName(url, fileName)
        ?: BookmarkRecord().also {
            it.originalUrl = url
            it.m3u8Url = info?.url
            it.name = fileName
            it.extra = UrlExtraCache.playlistJsons[url].orEmpty()
            it.dirPath = urlFile
            it.downloadedBytes = 0L
            it.totalBytes = 0L
            it.segmentCount = 0
            it.downloadedSegments = 0
            it.description = info?.description
        }
    // Starts over when the output playlist or m3u8.list is missing, zeroing the counters on both
    // records.
    if (!File(urlFile, task.fileName).exists() || !m3u8ListFile.exists()) {
        mTask.downloadedBytes = 0L
        mTask.totalBytes = 0L
        mTask.segmentCount = 0
        mTask.downloadedSegments = 0
        task.progress = 0
        task.downloadedSize = 0
        BrowserDB.getInstance().downloadFileDao().save(task)
        BrowserDB.getInstance().m3u8DownloadFileDao().save(mTask)
        // Ids are read back after saving, so later updates address the stored rows.
        task.id = BrowserDB.getInstance().downloadFileDao().getIdByUrlAndFileName(task.url, task.fileName)
        mTask.id = BrowserDB.getInstance().m3u8DownloadFileDao().getIdByOriginalUrlAndName(task.url, task.fileName)
        // Without a playlist URL the function ends here, with both records saved and nothing
        // queued.
        val curl = mTask.m3u8Url ?: return
        if (curl.startsWith("file://")) {
            val cFile = File(curl.replace("file://", ""))
            if (!cFile.exists()) {
                withContext(Dispatchers.Main) {
                    // The missing-file callback runs on the main dispatcher before the function
                    // returns.
                    HlsDownloadTask.onLocalPlaylistMissing()
                }
                return
            }
            val clist = FileUtils.readLines(cFile)
            val dlist = java.util.ArrayList<String>()
            var extinfTime = 0.0
            // Tag and blank lines are skipped, and every other line is a URI collected into dlist;
            // EXTINF durations are summed along the way.
            clist.forEach { line ->
                if (line.startsWith("#") || line.isEmpty()) {
                    if (line.startsWith("#EXTINF:")) {
                        val extinfDur = line.replace("#EXTINF:", "").substringBefore(",")
                        // "#EXTINF:4.5,title 2" becomes "4.5"; the title is dropped. A tag with no
                        // digits makes valueOf throw NumberFormatException.
                        extinfTime += java.lang.Double.valueOf(extinfDur.replace("[^0-9.]".toRegex(), ""))
                    }
                } else {
                    dlist.add(line)
                }
            }
            if (extinfTime > 0) {
                // Seconds become milliseconds: tags of 4.5 and 5.5 give 10000. A playlist with no
                // EXTINF tag keeps its previous duration.
                mTask.duration = (extinfTime * 1000).toLong()
            }
            val audioListFileCName: String? = null
            val subtitleCName: String? = null
            if (dlist.isNotEmpty()) {
                // Only the first URI decides the case: if it names an .m3u8, the file is treated
                // as a master playlist, and that first variant is the one fetched.
                val hosturl = dlist[0]
                if (hosturl.lowercase(Locale.getDefault()).contains(".m3u8")) {
                    // Copied into vars because the writing lambdas below assign them.
                    var audioListFileCName1 = audioListFileCName
                    var subtitleCName1 = subtitleCName
                    val outFile = File(urlFile, task.fileName)
                    try {
                        FileWriter(outFile).use { w ->
                        clist.forEach { line ->
                            val handle = if (line.startsWith("#") || line.isEmpty()) {
                                if (line.startsWith("#EXT-X-MEDIA")) {
                                    if (line.contains("TYPE=AUDIO")) {
                                        // Splitting on commas and joining again keeps the other
                                        // attributes as they were. For
                                        // #EXT-X-MEDIA:TYPE=AUDIO,URI="a/x.m3u8" the output ends
                                        // with URI="audio.m3u8", and the remembered name is
                                        // a/x.m3u8 without quotes; if several audio tags appear,
                                        // the last URI is kept.
                                        val s = line.replace("#EXT-X-MEDIA:", "").split(",")
                                        val builder = java.lang.StringBuilder()
                                        builder.append("#EXT-X-MEDIA:")
                                        s.forEach { line2 ->
                                            if (line2.startsWith("URI", ignoreCase = true)) {
                                                val url = line2.replace("URI=", "", ignoreCase = true)
                                                builder.append("URI=\"audio.m3u8\"")
                                                builder.append(",")
                                                audioListFileCName1 = url.replace("\"", "")
                                            } else {
                                                builder.append(line2)
                                                builder.append(",")
                                            }
                                        }
                                        // Drops the trailing comma added after the last attribute.
                                        builder.substring(0, builder.length - 1)
                                    } else if (line.contains("TYPE=SUBTITLES")) {
                                        val s = line.replace("#EXT-X-MEDIA:", "").split(",")
                                        val builder = java.lang.StringBuilder()
                                        builder.append("#EXT-X-MEDIA:")
                                        s.forEach { line2 ->
                                            if (line2.startsWith("URI", ignoreCase = true)) {
                                                val url = line2.replace("URI=", "", ignoreCase = true)
                                                builder.append("URI=\"subtitle.m3u8\"")
                                                builder.append(",")
                                                subtitleCName1 = url.replace("\"", "")
                                            } else {
                                                builder.append(line2)
                                                builder.append(",")
                                            }
                                        }
                                        builder.substring(0, builder.length - 1)
                                    } else {
                                        line
                                    }
                                } else {
                                    line
                                }
                            } else {
                                "localPlayList.m3u8"
                            }
                            w.write(handle + "\n")
                        }
                        }
                    } catch (e: Exception) {
                        // On a write error the failure callback runs on the main dispatcher, and
                        // no fetches are launched.
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            HlsDownloadTask.onPlaylistWriteFailed()
                        }
                        return
                    }

                    // 解析audio
                    val audioCName = audioListFileCName1
                    audioCName?.let {
                        // Each background job raises pendingRetries before it is launched; the
                        // jobs run in the app scope, so this function does not wait for them.
                        owner.pendingRetries++
                        AppUiUtilsKt.scope.launch {
                            owner.downloadAudioPlaylist(
                                urlFile, mTask, audioCName, task
                            )
                        }
                    }
                    // 解析subtitle
                    val subtileName = subtitleCName1
                    subtileName?.let {
                        owner.pendingRetries++
                        AppUiUtilsKt.scope.launch {
                            owner.downloadSubtitlePlaylist(
                                urlFile, mTask, subtileName, task
                            )
                        }
                    }

                    // 解析m3u8子列表
                    owner.pendingRetries++
                    AppUiUtilsKt.scope.launch {
                        // The video variant comes from hosturl, the first URI in the master
                        // playlist.
                        owner.downloadVideoPlaylist(
                            task, mTask, urlFile, hosturl
                        )
                    }
                    // Returning here keeps a master playlist away from rewritePlaylist below.
                    return
                }
            }
            // Reached for a local media playlist, or for one with no URI lines; the list name,
            // segment suffix and output name are passed in.
            owner.rewritePlaylist(
                urlFile,
                curl,
                task,
                mTask,
                "m3u8.list",
                ".ts",
                "localPlayList.m3u8"
            )
        } else {
            // The rows saved above are updated before the remote playlist is handed to the loader,
            // with an empty name when mTask has none.
            BrowserDB.getInstance().m3u8DownloadFileDao().update(mTask)
            BrowserDB.getInstance().downloadFileDao().update(task)
            // 发起解析任务
            m3u8Utils.loadPlaylist(curl, mTask.name ?: "", DownloadSource.SNIFFER, true)
        }
    } else {
        // 可用的本地m3u8信息
        mTask.downloadedBytes = 0L
        mTask.totalBytes = 0L
        mTask.downloadedSegments = 0
        // Resuming clears byte and downloaded-segment progress but keeps segmentCount; only mTask
        // is saved here.
        BrowserDB.getInstance().m3u8DownloadFileDao().save(mTask)
        // Video always resumes, while audio and subtitle resume only when their list files from an
        // earlier run exist; each launch raises pendingRetries first.
        owner.pendingRetries++
        AppUiUtilsKt.scope.launch {
            owner.resumeVideoDownload(
                mTask, task
            )
        }
        if (audioListFile.exists()) {
            owner.pendingRetries++
            AppUiUtilsKt.scope.launch {
                owner.resumeAudioDownload(
                    mTask, task
                )
            }
        }
        if (subtitleListFile.exists()) {
            owner.pendingRetries++
            AppUiUtilsKt.scope.launch {
                owner.resumeSubtitleDownload(mTask, task)
            }
        }
    }
}
