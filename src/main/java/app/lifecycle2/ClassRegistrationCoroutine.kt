package app.lifecycle2

import app.core.FlowBus
import app.lifecycle2.PruneDataTask

object ClassRegistrationCoroutine {
    suspend fun run() {
        val className = PruneDataTask::class.java.name
        // The task is published keyed by its fully qualified class name.
        FlowBus.emitToFlow(className, PruneDataTask(null))
    }
}
