/*
 * Emits a DownloadKey made of the task's url and file name on the FlowBus, keyed by that class's
 * name.
 */
package app.download3

import app.core.FlowBus
import app.core3.DownloadKey
import app.core4.DownloadFile
import kotlinx.coroutines.CoroutineScope

class EnqueueWorker(
    val task: DownloadFile
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        FlowBus.emitToFlow(DownloadKey::class.java.name, DownloadKey(task.url, task.fileName))
    }
}
