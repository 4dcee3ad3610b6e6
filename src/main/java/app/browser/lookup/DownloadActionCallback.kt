/*
 * Handles the result of a download action as a function of the deleted flag, with the branch
 * chosen by kind at construction. For kind 0 it passes the task to DownloadCallback.startTask with
 * state 3, updates its notification and launches reportTaskInfo on scope. For any other kind it
 * drops the task id from DownloadHelper.activeTasks, then uses state 9 and reports nothing. When
 * deleted is true, both branches cancel the notification and mark the service state active if the
 * foreground service is running.
 */
package app.browser.lookup

import app.core.scope
import app.download.BlockSpeed
import app.download.DownloadTask
import app.download.tasks.DownloadNotifier
import app.download3.DownloadHelper
import app.state.DownloadServiceState
import com.x.secret.browser.download.DownloadForegroundService
import kotlinx.coroutines.launch

/**
 * 下载动作回调
 */
internal class DownloadActionCallback(
    private val task: DownloadTask,
    private val handler: DownloadCallback,
    private val request: BlockSpeed,
    private val kind: Int // 0：状态 3 并上报任务信息；其他：移出活动任务，状态 9
) : (Boolean) -> Unit {

    override fun invoke(deleted: Boolean) {
        when (kind) {
            0 -> {
                if (!deleted) {
                    DownloadCallback.startTask(task, request, 3)
                    DownloadNotifier.instance.updateTaskNotification(
                        3,
                        task
                    )
                    scope.launch {
                        reportTaskInfo(task)
                    }
                } else {
                    DownloadNotifier.instance.cancelNotification(task.id)
                    if (DownloadForegroundService.isRunning())
                        DownloadServiceState.setActive(true)
                }
            }

            else -> {
                // The removal comes before the deleted check, so the task leaves activeTasks
                // whether or not it was deleted.
                DownloadHelper.activeTasks.remove(task.id)
                if (!deleted) {
                    DownloadCallback.startTask(task, request, 9)
                    DownloadNotifier.instance.updateTaskNotification(9, task)
                } else {
                    DownloadNotifier.instance.cancelNotification(task.id)
                    if (DownloadForegroundService.isRunning())
                        DownloadServiceState.setActive(true)
                }
            }
        }
    }
}
