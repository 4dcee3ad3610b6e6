/*
 * Adapts OkDownload's speed-aware listener to open hooks that subclasses override: task start and
 * end pass straight through, header callbacks are reshaped, and breakpoint and per-block callbacks
 * are swallowed. The progress throttle's only state is lastNotifyTime, so tasks that share one
 * listener instance also share one throttle window.
 */
package app.download5

import android.os.SystemClock
import app.download.BlockSpeed
import app.download.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * The app's base for an OkDownload listener with speeds: the library's callbacks come in as the
 * app's hooks. Progress reaches [onProgress] at most once every 3 s; the end of the task reaches
 * [onEnd].
 */
abstract class TaskConfig : DownloadListener4WithSpeed() {

    /** When progress was last passed on (elapsedRealtime). */
    var lastNotifyTime: Long = 0

    open fun onStart(task: DownloadTask) {}

    open fun onRequestHeaders(task: DownloadTask, responseCode: Int, requestHeaderFields: Map<String, List<String>>) {}

    open fun onResponseHeaders(task: DownloadTask, responseCode: Int, contentLength: Int, responseHeaderFields: Map<String, List<String>>) {}

    open fun onProgress(task: DownloadTask, currentOffset: Long, taskSpeed: BlockSpeed) {}

    open fun onEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: BlockSpeed) {}

    override fun taskStart(task: DownloadTask) = onStart(task)

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) =
        onRequestHeaders(task, blockIndex, requestHeaderFields)

    /**
     * The hook gets its content length from the response headers rather than from the library, so
     * it is -1 when the header is missing or unreadable.
     */
    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) =
        onResponseHeaders(task, responseCode, contentLengthOf(responseHeaderFields), responseHeaderFields)

    /**
     * Header names match ignoring case and only the first value counts; " 1024 " gives 1024, while
     * "3000000000" is past Int.MAX_VALUE, fails toIntOrNull and gives -1.
     */
    private fun contentLengthOf(headers: Map<String, List<String>>): Int =
        headers.entries.firstOrNull { it.key.equals("Content-Length", ignoreCase = true) }
            ?.value?.firstOrNull()?.trim()?.toIntOrNull() ?: -1

    /**
     * Breakpoint info, block progress and block ends are dropped, so only whole-task progress
     * reaches the hooks.
     */
    override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {}

    override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: BlockSpeed) {}

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: BlockSpeed) {
        // The test is strictly greater than 3000 ms, so an update exactly 3000 ms after the last
        // one is dropped, and dropped updates are never replayed.
        if (SystemClock.elapsedRealtime() - lastNotifyTime > 3000L) {
            lastNotifyTime = SystemClock.elapsedRealtime()
            onProgress(task, currentOffset, taskSpeed)
        }
    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: BlockSpeed) {}

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: BlockSpeed) =
        onEnd(task, cause, realCause, taskSpeed)
}
