/*
 * Publishes the task's URL and file name as a DownloadKey on FlowBus.
 */
package app.download3

import app.core.FlowBus
import app.core3.DownloadKey
import app.core4.DownloadFile

class ScheduleTask(private val task: DownloadFile) {
    suspend fun run() {
        FlowBus.emitToFlow(DownloadKey::class.java.name, DownloadKey(task.url, task.fileName))
    }
}
