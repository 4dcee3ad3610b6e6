package app.vip

import app.core.FlowBus
import app.core3.StartupEvent

class WorkerRestartJob {
    suspend fun run() {
        // The flow key is StartupEvent's fully qualified class name.
        FlowBus.emitToFlow(StartupEvent::class.java.name, StartupEvent())
    }
}
