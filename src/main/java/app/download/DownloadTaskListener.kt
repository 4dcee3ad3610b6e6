/*
 * Drives one segmented download through its end states as its segment tasks finish. Every segment
 * end updates the shared request and task under the owner's lock. The segment whose end brings the
 * completed count up to the expected total hands the file to the ffmpeg conversion queue. A cancel
 * or an error deletes that segment's partial file, stops the sibling segments and reschedules the
 * task. The store is told through onSegmentFinished once the expected number of ends has arrived.
 */
package app.download

import app.analytics.AnalyticsReporter
import app.core.KeyValueStore
import app.core.UrlUtils
import app.core.appScope
import app.download3.ConvertTask
import app.download3.DownloadHelper
import app.download3.EnqueueWorker
import app.download3.FfmpegConverter
import app.download3.M3u8Utils
import app.download3.ScheduleTask
import app.download3.SegmentCompletion
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo as DownloadInfo
import app.startup.ConvertCallback
import com.blankj.utilcode.util.FileUtils
import com.liulishuo.okdownload.core.cause.ResumeFailedCause as DownloadError
import com.liulishuo.okdownload.core.cause.EndCause as DownloadResult
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

/**
 * Shared by all segment tasks of one download. Only taskEnd acts; the other callbacks
 * do nothing.
 */
class DownloadTaskListener(
    val taskContext: TaskContext,
    val store: SegmentCompletion,
    count: Int
) : com.liulishuo.okdownload.DownloadListener {

    /**
     * Counts the segment ends still expected, starting from the count passed in.
     */
    val pendingCount = AtomicInteger(count)

    override fun connectTrialStart(task: DownloadTask, headers: Map<String, List<String>>) {
    }

    override fun taskStart(task: DownloadTask) {
    }

    override fun connectTrialEnd(task: DownloadTask, code: Int, headers: Map<String, List<String>>) {
    }

    override fun downloadFromBeginning(task: DownloadTask, info: DownloadInfo, error: DownloadError) {
    }

    override fun fetchStart(task: DownloadTask, index: Int, bytes: Long) {
    }

    override fun connectStart(task: DownloadTask, index: Int, headers: Map<String, List<String>>) {
    }

    override fun taskEnd(task: DownloadTask, cause: DownloadResult, error: Exception?) {
        // The count is decremented for every end, whatever the cause and even when the context has
        // not started. For example, with a count of 3, the third call drops it to 0 and reaches
        // onSegmentFinished.
        val remaining = pendingCount.decrementAndGet()
        val ctx = taskContext
        // When the context is not started, the cause is ignored and only the count moves.
        if (ctx.isStarted) {
            when (cause) {
                DownloadResult.COMPLETED -> {
                    val request = store.request
                    val downloadTask = store.task
                    var allDone = false
                    // The lock serialises concurrent segment ends. Because state is incremented
                    // and compared inside it, only the end that brings state up to progress sees
                    // allDone.
                    synchronized(store.owner.lock) {
                        store.startRef.element++
                        request.state = (request.state ?: 0) + 1
                        allDone = request.state == request.progress
                        // progress holds the expected segment count. With 4 segments, the third
                        // end gives state 3 and a ratio of 0.75, so the task shows 75.
                        val ratio = (request.state ?: 0) * 1.0 / (request.progress ?: 1)
                        downloadTask.status = 2
                        // Both sizes grow by the length of the file this segment wrote, or by 0
                        // when the segment has no file.
                        request.fileSize = (request.fileSize ?: 0L) + (task.file?.length() ?: 0L)
                        request.downloadSize = (request.downloadSize ?: 0L) + (task.file?.length() ?: 0L)
                        downloadTask.progress = (ratio * 100).toInt()
                        downloadTask.fileSize = request.fileSize ?: 0L
                        downloadTask.downloadSize = (request.downloadSize ?: 0L) +
                            (if (request.state == request.progress) 0 else 1)
                        // Even the last segment's ratio of 1.0 is shown as 99, never 100, at this
                        // step.
                        if (downloadTask.progress == 100) {
                            downloadTask.progress = 99
                        }
                        M3u8Utils.startDownload(downloadTask, request)
                    }
                    System.currentTimeMillis()
                    if (allDone) {
                        // This runs once per download: the last segment marks the owner finished,
                        // sets status 10, schedules the task on appScope and passes it to
                        // M3u8Utils.startDownload again.
                        store.owner.finished = true
                        val finishedTask = store.task
                        finishedTask.status = 10
                        appScope.launch {
                            ScheduleTask(finishedTask).run()
                        }
                        M3u8Utils.startDownload(store.task, store.request)
                        val codecHint = store.request.fileName
                        // Conversion is skipped when the stored setting says so or when the file
                        // name contains av01.
                        var notConvert = KeyValueStore.getBoolean("KEY_NOT_CONVERT_MP4", false)
                        if (codecHint != null) {
                            val fileName = store.request.fileName
                            if (fileName != null && fileName.contains("av01")) {
                                notConvert = true
                            }
                        }
                        val path = store.task.path
                        val callback = ConvertCallback(store.task, store.request, store.taskId)
                        val src = File(path)
                        // A missing output file reports failure to the callback straight away
                        // instead of queuing a conversion.
                        if (!src.exists()) {
                            callback.invoke(false, null)
                        } else {
                            FfmpegConverter.pendingQueue.add(ConvertTask(path, notConvert, callback))
                            // A converter that is already running is not started again; the new
                            // task simply waits in pendingQueue.
                            if (!FfmpegConverter.isRunning) {
                                FfmpegConverter.isRunning = true
                                FfmpegConverter.startPending()
                            }
                        }
                        AnalyticsReporter.trackEvent("FD_Video_download_finish")
                    }
                }
                DownloadResult.CANCELED -> {
                    // A task already at status 9, which the ERROR branch sets, keeps that status
                    // rather than becoming 3.
                    if (store.task.status != 9) {
                        store.task.status = 3
                    }
                    // The partial file is named after the last path segment of this segment's URL
                    // and sits inside store.file.
                    val name = UrlUtils.getLastPathSegment(task.url)
                    val temp = File(store.file.absolutePath, name)
                    if (temp.exists()) {
                        FileUtils.delete(temp)
                    }
                    M3u8Utils.startDownload(store.task, store.request)
                    // Stops the remaining segments of the same task, then reschedules the task on
                    // appScope, outside this callback.
                    DownloadHelper.cancelSegments(store.taskId)
                    val canceledTask = store.task
                    appScope.launch {
                        ScheduleTask(canceledTask).run()
                    }
                }
                DownloadResult.ERROR -> {
                    error?.message
                    val name = UrlUtils.getLastPathSegment(task.url)
                    val temp = File(store.file.absolutePath, name)
                    if (temp.exists()) {
                        FileUtils.delete(temp)
                    }
                    // Status 9 is set before cancelSegments runs, and the CANCELED branch never
                    // overwrites 9.
                    store.task.status = 9
                    M3u8Utils.startDownload(store.task, store.request)
                    error?.printStackTrace()
                    DownloadHelper.cancelSegments(store.taskId)
                    val failedTask = store.task
                    // A failed task goes to EnqueueWorker on appScope rather than to ScheduleTask.
                    appScope.launch(block = EnqueueWorker(failedTask))
                }
                else -> {
                }
            }
        }
        // Because the check is <= 0, this is reached on the last expected end and again on any
        // further end once the count has passed zero.
        if (remaining <= 0) {
            store.onSegmentFinished(taskContext)
        }
    }

    override fun fetchEnd(task: DownloadTask, index: Int, size: Long) {
    }

    override fun fetchProgress(task: DownloadTask, index: Int, bytes: Long) {
    }

    override fun connectEnd(task: DownloadTask, index: Int, code: Int, headers: Map<String, List<String>>) {
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: DownloadInfo) {
    }
}
