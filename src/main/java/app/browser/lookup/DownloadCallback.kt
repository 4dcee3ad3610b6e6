/*
 * Turns download task events into updates of the task's displayed state. Start and header events
 * refresh the task's current info and then notify. Progress and end events go through startTask,
 * which launches an UpdateProgressCoroutine on appScope with the speed and a numeric state. A
 * completed download, and any end that is neither completed nor canceled, also launches a
 * follow-up coroutine that records or reports the task.
 */
package app.browser.lookup

import app.core.appScope
import app.download.BlockSpeed
import app.download.DownloadTask
import app.download5.TaskConfig
import com.liulishuo.okdownload.core.cause.EndCause
import kotlinx.coroutines.launch

/**
 * 下载回调
 */
class DownloadCallback : TaskConfig() {

    var startTime: Long = 0
    override fun onStart(task: DownloadTask) {
        // currentInfo() is reached only through safe calls, so a task that has no current info is
        // left unchanged. When there is info, refreshState runs before notifyUpdate; the two
        // header callbacks below follow the same pattern.
        val path = task.currentInfo()?.target?.path
        task.currentInfo()?.refreshState()
        task.currentInfo()?.notifyUpdate()
    }

    override fun onRequestHeaders(
        task: DownloadTask, responseCode: Int,
        requestHeaderFields: Map<String, List<String>>
    ) {
        val path = task.currentInfo()?.target?.path
        task.currentInfo()?.refreshState()
        task.currentInfo()?.notifyUpdate()

    }

    override fun onResponseHeaders(
        task: DownloadTask, responseCode: Int, contentLength: Int,
        responseHeaderFields: Map<String, List<String>>
    ) {
        val path = task.currentInfo()?.target?.path
        task.currentInfo()?.refreshState()
        task.currentInfo()?.notifyUpdate()

    }

    /** Every 3 s while running: the row gets the progress and speeds (state 2). */
    override fun onProgress(task: DownloadTask, currentOffset: Long, taskSpeed: BlockSpeed) {
        startTask(task, taskSpeed, 2)
    }

    /** The row gets the end state (4 finished, 3 paused, 9 failed); a finished file is recorded. */
    override fun onEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: BlockSpeed) {
        // Only COMPLETED and CANCELED have states of their own. Every other end cause takes the
        // else branch, so a task that ends with an error is shown with state 9 and reported.
        when (cause) {
            EndCause.COMPLETED -> {
                startTask(task, taskSpeed, 4)
                appScope.launch { recordDownload(task) }
            }
            EndCause.CANCELED -> startTask(task, taskSpeed, 3)
            else -> {
                startTask(task, taskSpeed, 9)
                appScope.launch { reportFailure(task) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun startTask(
            task: DownloadTask,
            blockSpeed: BlockSpeed,
            networksCheckProgress: Int
        ) {
            // The update does not run on the caller's thread. startTask returns as soon as the
            // coroutine is launched, and each call launches a separate coroutine.
            appScope.launch(
                block = UpdateProgressCoroutine(task, blockSpeed, networksCheckProgress)
            )
        }
    }
}
