package app.vip

import app.core.FlowBus
import app.core3.StartupEvent

/**
 * Emits a StartupEvent to the FlowBus.
 */
class WorkerRestartTask(completion: Any? = null) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Launched as a coroutine body (the VIP status check starts it). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()


    suspend fun run() {
        // The flow key is the event's fully qualified class name, not a literal.
        FlowBus.emitToFlow(StartupEvent::class.java.name, StartupEvent())
    }
}
