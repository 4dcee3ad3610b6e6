package app.vip

import app.core.FlowBus
import app.core3.StartupEvent

/**
 * Emits a StartupEvent to the FlowBus.
 */
class ProcessStartJob {

    suspend fun run() {
        // The flow key is the event's fully qualified class name, not a literal.
        FlowBus.emitToFlow(StartupEvent::class.java.name, StartupEvent())
    }
}
