package app.vip

import app.core.FlowBus
import app.core3.StartupEvent

class WorkerRestartJob(completion: Any? = null) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Launched as a coroutine body (the VIP status check starts it). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        // The flow key is StartupEvent's fully qualified class name.
        FlowBus.emitToFlow(StartupEvent::class.java.name, StartupEvent())
    }
}
