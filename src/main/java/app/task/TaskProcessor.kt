/*
 * Handles a download task against a TaskRecordStore built from the app context. Every call first
 * has the store create a model from the task and its DownloadInfo. Without a session, the only
 * effect is a call to onTaskReset on callback, if a callback exists. With a session holding a
 * non-null value, it refreshes the task's current info, notifies listeners of the change, and
 * launches SaveTaskToDatabaseCoroutine on the shared scope.
 */
package app.task

import app.browser.lookup.SaveTaskToDatabaseCoroutine
import app.core.scope
import app.download.DownloadTask
import app.download5.DownloadTaskListener
import app.download5.TaskConfig
import app.wrap.ProxyHolder
import context.AppContext
import info.DownloadInfo
import kotlinx.coroutines.launch
import records.TaskRecordStore

class TaskProcessor(appContext: AppContext) {

    val runner = TaskRecordStore(appContext)
    var session: ProxyHolder<TaskConfig>? = null
    var callback: DownloadTaskListener? = null

    fun process(task: DownloadTask, pendingTasks: DownloadInfo, isPaused: Boolean) {
        val speedCalculator = runner.createModel(task, pendingTasks)
        val delayMs = session
        // The session must be set before process is called, or the task is reset instead of saved.
        if (delayMs == null) {
            val activeTasks = callback
            if (activeTasks != null) {
                activeTasks.onTaskReset()
            }
            return
        }
        val completedTaskCount = delayMs.value
        // A session whose value is null ends the call with no reset and no save.
        if (completedTaskCount != null) {
            task.currentInfo()?.let { it.details.value }
            task.currentInfo()?.refresh()
            task.currentInfo()?.notifyChanged()
            // The save runs on the shared scope, so process returns before the database write
            // completes.
            scope.launch {
                SaveTaskToDatabaseCoroutine(task).run()
            }
        }
    }
}
