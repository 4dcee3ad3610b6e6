package app.download3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.x.secret.browser.R
import android.os.Environment
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
import app.core.FlowBus
import app.core3.DownloadKey
import app.core3.DownloadKeyEvent
import app.core3.MediaScanCallback
import app.core4.DownloadFile
import app.ellerio.DownloadCallback
import app.video.MediaInfo
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.download.DownloadForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.Collections

/** The download helper under the name the HLS and naming code gives it. */
typealias FileOperations = DownloadHelper

/**
 * Starts, resumes and pauses file downloads. Each download is an OkDownload task (HTTP with range
 * resume) saved under [downloadDir]; its row in download_file (state 0 waiting, 2 running,
 * 3 paused, 4 finished, 9 failed) follows the task, progress goes out on FlowBus as
 * [DownloadKeyEvent], and the notification and the download foreground service follow it too.
 */
object DownloadHelper {
    const val STATE_WAITING = 0
    const val STATE_RUNNING = 2
    const val STATE_PAUSED = 3
    const val STATE_FINISHED = 4
    const val STATE_FAILED = 9

    /** Guards the writes to download_file rows. */
    @JvmField
    val LOCK = Any()
    @JvmField
    val lock = LOCK

    /** Running OkDownload tasks by task id. */
    @JvmField
    val tasks: MutableMap<Int, DownloadTask> = Collections.synchronizedMap(HashMap())
    @JvmField
    val activeTasks: MutableSet<Int> = Collections.synchronizedSet(HashSet())
    @JvmField
    val runningTasks: MutableSet<Int> = activeTasks
    /** Ids of tasks that are segments of an HLS download rather than files of their own. */
    @JvmField
    val groupTasks: MutableSet<Int> = Collections.synchronizedSet(HashSet())
    @JvmField
    val taskGroups: MutableMap<Long, Any?> = Collections.synchronizedMap(HashMap())

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val httpClient by lazy { OkHttpClient() }

    /** The folder downloads are saved in (ends without a separator). */
    @JvmStatic
    val downloadDir: String
        get() {
            val context = AppContext.application()
            val base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "Download")
            return base.absolutePath
        }

    private fun ensureEngine() {
        try {
            OkDownload.with()
        } catch (e: Exception) {
            // The library's own provider isn't merged into the manifest: give it the app.
            OkDownload.setSingletonInstance(OkDownload.Builder(AppContext.application()).build())
        }
    }

    /**
     * A download the page asked for (WebView DownloadListener) or the sniffer found: the name is
     * worked out from what the page sent with it (Content-Disposition, MIME type) and the URL,
     * asking the server when neither shows an extension; then the file is downloaded into
     * [downloadDir] + subPath, and the web tab shows its "download started" dialog.
     */
    @JvmStatic
    @JvmOverloads
    fun launchDownloadTask(
        activity: AppCompatActivity, source: DownloadCallback, subPath: String, url: String, size: Long,
        contentDisposition: String? = null, mimeType: String? = null
    ) {
        scope.launch {
            val name = uniqueName(resolveName(url, URLUtil.guessFileName(url, contentDisposition, mimeType)), subPath)
            withContext(Dispatchers.Main) {
                enqueueFileDownload(activity, url, name, -1, false, subPath) { row ->
                    scope.launch(Dispatchers.Main) { announceStarted(activity, row) }
                }
            }
        }
    }

    /**
     * The web tab's "download started" dialog for [row]: the tab holds the download as pending
     * while the download interstitial shows, and shows the dialog once it has closed (at once
     * when none shows).
     */
    private fun announceStarted(activity: AppCompatActivity, row: DownloadFile) {
        val tab = app.background.TabManager.webViewTab ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        tab.pendingDownloadId = row.id
        tab.pendingDownloadName = row.fileName
        tab.waitingForAd = true
        val onClosed = { com.x.secret.browser.ui.home.tabs.WebViewTabFragment.startPendingDownload(tab, row.id) }
        if (!app.ads2.AdManager.showInterstitial(activity, "Ad_Download_Insert", false, false, onClosed, false)) onClosed()
    }

    /**
     * A sniffed media item that comes as a playlist of variants ([resources], best first, as the
     * detector lists them): the first variant with a URL is downloaded (else [url]), named from its
     * URL, with the page [referer]. [duration] (null when unknown) is not needed by the engine.
     */
    @JvmStatic
    fun downloadPlaylist(activity: AppCompatActivity, referer: String, url: String, resources: List<MediaInfo>, source: DownloadCallback, duration: Long?) {
        val target = resources.firstOrNull { !it.url.isNullOrEmpty() }?.url ?: url
        scope.launch {
            val name = uniqueName(resolveName(target, URLUtil.guessFileName(target, null, null)))
            withContext(Dispatchers.Main) {
                enqueueFileDownload(activity, target, name, -1, false, "", referer.ifEmpty { null })
            }
        }
    }

    @JvmStatic
    fun startDownload(url: String, fileName: String, info: MediaInfo?, wifiOnly: Boolean, source: DownloadCallback) {
        enqueueFileDownload(AppContext.application(), url, fileName, -1, false, "", info?.referer, wifiOnly)
    }

    @JvmStatic
    @JvmOverloads
    fun download(activity: FragmentActivity, fileName: String, url: String, info: MediaInfo? = null) {
        enqueueFileDownload(activity, url, fileName, -1, true, "", info?.referer)
    }

    /**
     * A found video the user chose to download. An HLS one (the sniffer read its playlist into
     * [MediaInfo.resources], one entry a track) opens the download dialog to pick its track, whose
     * segments are then downloaded and merged into one video (HlsDownloadTask); any other is
     * downloaded as a file under [fileName].
     */
    @JvmStatic
    fun downloadVideo(activity: FragmentActivity, fileName: String, url: String, info: MediaInfo) {
        val tracks = info.resources
        if (info.videoUrl != "m3u8" || tracks.isNullOrEmpty()) {
            download(activity, fileName, url, info)
            return
        }
        val playlistUrl = info.url ?: url
        ensureEngine()
        val dialog = DownloadTipsDialog()
        dialog.setDownloadInfo(tracks[0].referer ?: fileName, playlistUrl, 0L, 0L, false, ArrayList(tracks)) { name, track ->
            scope.launch { m3u8DownloadTask(HlsDownloadTask(), playlistUrl, name, track) }
        }
        dialog.show(activity.supportFragmentManager)
    }

    @JvmStatic
    @JvmOverloads
    fun downloadWithDefaults(activity: FragmentActivity, fileName: String, url: String, info: MediaInfo? = null) {
        download(activity, fileName, url, info)
    }

    /**
     * Starts (or resumes, when a row for url and name exists) the download of url as name. The
     * previous task id is cancelled first, so one file never has two tasks. [onQueued] is told
     * the stored row (off the main thread) once the task is queued.
     */
    @JvmStatic
    @JvmOverloads
    fun enqueueFileDownload(
        context: Context,
        url: String,
        name: String,
        taskId: Long,
        resume: Boolean,
        subPath: String = "",
        referer: String? = null,
        wifiOnly: Boolean = false,
        onQueued: ((DownloadFile) -> Unit)? = null
    ) {
        ensureEngine()
        scope.launch {
            // Cancelled off the main thread: the task's end callback writes its row.
            if (taskId >= 0) tasks.remove(taskId.toInt())?.cancel()
            val dao = BrowserDB.getInstance().downloadDao()
            val parent = File(downloadDir + subPath)
            parent.mkdirs()
            val builder = DownloadTask.Builder(url, parent)
                .setFilename(name)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setWifiRequired(wifiOnly)
                .setAutoCallbackToUIThread(false)
            if (!referer.isNullOrEmpty()) builder.addHeader("Referer", referer)
            val task = builder.build()
            val record = synchronized(LOCK) {
                val row = dao.find(url, name) ?: DownloadFile().also {
                    it.url = url
                    it.fileName = name
                    it.orgUrl = referer ?: ""
                    it.fileType = extensionOf(name)
                }
                row.filePath = File(parent, name).absolutePath
                row.taskId = task.id.toLong()
                row.state = STATE_WAITING
                // A new download marks the red dot of the downloads buttons until they are opened.
                if (row.id == 0L) app.core.KeyValueStore.putValue(true, "KEY_DOWNLOAD_REDOT")
                if (row.id == 0L) row.id = dao.insert(row) else dao.update(row)
                row
            }
            tasks[task.id] = task
            activeTasks.add(task.id)
            FlowBus.emitToFlow(DownloadKey::class.java.name, DownloadKey(url, name))
            task.enqueue(TaskListener(record))
            onQueued?.invoke(record)
        }
    }

    /**
     * The downloads list's delete and clear for an unfinished download (task taskId): its task is
     * stopped and its row removed; with deleteFile the partly downloaded file goes too.
     */
    @JvmStatic
    fun startFileDownload(context: Context, url: String, name: String, taskId: Long, deleteFile: Boolean) {
        val task = tasks.remove(taskId.toInt())
        scope.launch {
            task?.cancel()
            val row = synchronized(LOCK) {
                val dao = BrowserDB.getInstance().downloadDao()
                dao.find(url, name)?.also { dao.remove(it) }
            }
            if (deleteFile && row != null && row.filePath.isNotEmpty()) File(row.filePath).delete()
        }
    }

    /**
     * Pauses the task with this id (its row turns to paused); a finished file is left alone. The
     * task is cancelled off the main thread, as its end callback writes its row.
     */
    @JvmStatic
    fun cancelSegments(taskId: Long) {
        val task = tasks.remove(taskId.toInt()) ?: return
        scope.launch { task.cancel() }
    }

    @JvmStatic
    fun cancelSegments(taskId: Int) = cancelSegments(taskId.toLong())

    /** Request headers for media found without captured headers of its own: none. */
    @JvmStatic
    fun defaultParams(): MutableMap<String, String> = HashMap()

    /** True when the task is a file of its own, not a segment of a grouped (HLS) download. */
    @JvmStatic
    fun isStandaloneSegment(taskId: Int): Boolean = !groupTasks.contains(taskId)

    @JvmStatic
    fun isStandaloneSegment(taskId: Int, key: Any?): Boolean = isStandaloneSegment(taskId)

    /** The same for the id of a segment list (task id plus the list's offset). */
    @JvmStatic
    fun isStandaloneSegment(taskId: Long, key: Any?): Boolean = isStandaloneSegment(taskId.toInt())

    /**
     * Drops the segment batches of the HLS download with this file id (its video, audio and
     * subtitle slots in [taskGroups]) and stops those still running.
     */
    @JvmStatic
    fun removeSegments(fileId: Int) {
        for (base in longArrayOf(0L, 100000L, 200000L)) {
            for (slot in 0 until 5) {
                (taskGroups.remove(fileId * 10L + base + slot) as? com.liulishuo.okdownload.DownloadContext)?.stop()
            }
        }
    }

    @JvmStatic
    fun onTaskCompleted(taskId: Int) {
        tasks.remove(taskId)
        activeTasks.remove(taskId)
    }

    /** Marks the row for url and name finished at path and tells the media store about the file. */
    @JvmStatic
    fun onDownloadFinished(url: String, name: String, path: String) {
        synchronized(LOCK) {
            val dao = BrowserDB.getInstance().downloadDao()
            val row = dao.find(url, name) ?: return
            row.filePath = path
            row.state = STATE_FINISHED
            row.progress = 100
            dao.update(row)
        }
        android.media.MediaScannerConnection.scanFile(AppContext.application(), arrayOf(path), null, MediaScanCallback(0))
    }

    /** The name a URL's file is saved under: its own name, else one from the server's headers. */
    @JvmStatic
    fun resolveName(url: String, fallback: String): String {
        val guessed = URLUtil.guessFileName(url, null, null)
        // ".bin" is the guess for a name without a type, not a type: the server is asked then.
        if (extensionOf(fallback).isNotEmpty() && extensionOf(fallback) != "bin") return fallback
        return try {
            httpClient.newCall(Request.Builder().url(url).head().build()).execute().use { response ->
                URLUtil.guessFileName(url, response.header("Content-Disposition"), response.header("Content-Type")?.substringBefore(';'))
            }
        } catch (e: Exception) {
            guessed
        }
    }

    /**
     * Saves the payload of a data: URL (base64 or percent-encoded) as fileName in the download
     * folder and records it as a finished download. [onDone] is then told on the main thread:
     * with whether the file was saved when it takes one argument, with none otherwise.
     */
    @JvmStatic
    fun fetchFile(url: String, fileName: String, onDone: Function<*>?) {
        scope.launch {
            val saved = try {
                val comma = url.indexOf(',')
                require(url.startsWith("data:") && comma > 0)
                val meta = url.substring(5, comma)
                val payload = url.substring(comma + 1)
                val bytes = if (meta.endsWith(";base64")) {
                    android.util.Base64.decode(payload, android.util.Base64.DEFAULT)
                } else {
                    java.net.URLDecoder.decode(payload.replace("+", "%2B"), "UTF-8").toByteArray()
                }
                // Without a given name one is made from the data's MIME type ("downloadfile.png").
                val given = fileName.ifBlank { URLUtil.guessFileName(null, null, meta.substringBefore(';')) }
                val name = uniqueName(given)
                val file = File(downloadDir, name)
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
                val record = DownloadFile()
                // A data: URL can be megabytes long; only its start is kept as the record's url.
                record.url = url.take(200)
                record.fileName = name
                record.filePath = file.absolutePath
                record.fileType = extensionOf(name)
                record.downloadSize = bytes.size.toLong()
                record.contentLength = bytes.size.toLong()
                record.progress = 100
                record.state = STATE_FINISHED
                BrowserDB.getInstance().downloadDao().insert(record)
                android.media.MediaScannerConnection.scanFile(AppContext.application(), arrayOf(file.absolutePath), null, MediaScanCallback(0))
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                when (onDone) {
                    is Function1<*, *> -> (onDone as (Any?) -> Any?).invoke(saved)
                    is Function0<*> -> onDone.invoke()
                }
            }
        }
    }

    /** name, or name(1), name(2)... when a file of that name is already in the folder. */
    @JvmStatic
    fun uniqueName(name: String, subPath: String = ""): String {
        val dir = File(downloadDir + subPath)
        if (!File(dir, name).exists()) return name
        val dot = name.lastIndexOf('.')
        val stem = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var n = 1
        while (File(dir, "$stem($n)$ext").exists()) n++
        return "$stem($n)$ext"
    }

    private fun notificationManager() = NotificationManagerCompat.from(AppContext.application())

    // The download notification (channel CHANNEL_DOWNLOAD, id = the row id). The app's fuller
    // notifier (app.download.tasks.DownloadNotifier) needs the push classes; until they build,
    // the progress and the finished file are shown here.
    private fun downloadNotification(record: DownloadFile, text: String, ongoing: Boolean): android.app.Notification {
        val context = AppContext.application()
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(DownloadForegroundService.CHANNEL_ID, context.getString(R.string.notification_channel_download_name), NotificationManager.IMPORTANCE_DEFAULT)
            channel.setSound(null, null)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(context, DownloadForegroundService.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(record.fileName)
            .setContentText(text)
            .setProgress(100, record.progress, false)
            .setOngoing(ongoing)
            .setOnlyAlertOnce(true)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .build()
    }

    private fun notifyProgress(record: DownloadFile) {
        if (!notificationManager().areNotificationsEnabled()) return
        val id = record.id.toInt()
        try {
            notificationManager().notify(id, downloadNotification(record, "${record.progress}%", true))
            if (!DownloadForegroundService.isRunning()) DownloadForegroundService.start(id)
        } catch (e: SecurityException) {
            // No notification permission: the download goes on without one.
        }
    }

    private fun notifyFinished(record: DownloadFile) {
        if (!notificationManager().areNotificationsEnabled()) return
        val context = AppContext.application()
        try {
            notificationManager().notify(record.id.toInt(), NotificationCompat.Builder(context, DownloadForegroundService.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(record.fileName)
                .setContentText(context.getString(R.string.download_complete))
                .setAutoCancel(true)
                .build())
        } catch (e: SecurityException) {
        }
    }

    private fun extensionOf(name: String): String {
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) "" else name.substring(dot + 1).lowercase()
    }

    /** Follows one task: row, FlowBus progress, notification and foreground service. */
    private class TaskListener(private val record: DownloadFile) : DownloadListener1() {

        private fun save(state: Int, downloaded: Long, total: Long) {
            synchronized(LOCK) {
                record.state = state
                record.downloadSize = downloaded
                if (total > 0) record.contentLength = total
                record.progress = if (total > 0) (downloaded * 100 / total).toInt() else if (state == STATE_FINISHED) 100 else 0
                BrowserDB.getInstance().downloadDao().update(record)
            }
            // In order: a progress event sent after the pause would turn the paused row back to running.
            scope.launch(app.coroutines.CoroutineScopes.inOrder) {
                // The lists read the event's flag as "stopped" (paused rows show the resume button).
                FlowBus.emitToFlow(DownloadKeyEvent::class.java.name, DownloadKeyEvent(record.url, record.fileName, record.progress, state == STATE_PAUSED || state == STATE_FAILED))
                FlowBus.emitToFlow(DownloadKey::class.java.name, DownloadKey(record.url, record.fileName))
            }
        }

        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            save(STATE_RUNNING, record.downloadSize, record.contentLength)
            notifyProgress(record)
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            save(STATE_RUNNING, currentOffset, totalLength)
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            save(STATE_RUNNING, currentOffset, totalLength)
            notifyProgress(record)
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
            activeTasks.remove(task.id)
            tasks.remove(task.id)
            val file = task.file
            when (cause) {
                EndCause.COMPLETED -> {
                    val length = file?.length() ?: record.contentLength
                    if (record.contentLength > 0 && length < record.contentLength) {
                        // Cut short: fewer bytes than the server announced.
                        save(STATE_FAILED, length, record.contentLength)
                        notificationManager().cancel(record.id.toInt())
                    } else {
                        save(STATE_FINISHED, length, length)
                        if (file != null) onDownloadFinished(record.url, record.fileName, file.absolutePath)
                        notifyFinished(record)
                    }
                }
                EndCause.CANCELED -> {
                    save(STATE_PAUSED, record.downloadSize, record.contentLength)
                    notificationManager().cancel(record.id.toInt())
                }
                else -> {
                    realCause?.printStackTrace()
                    save(STATE_FAILED, record.downloadSize, record.contentLength)
                    notificationManager().cancel(record.id.toInt())
                }
            }
            if (activeTasks.isEmpty() && DownloadForegroundService.isRunning()) {
                DownloadForegroundService.stop(false)
            }
        }
    }
}
