package app.errors2

import app.core.FlowBus
import app.core3.FlagsEvent

// Emits a FlagsEvent(false, true) to the flow keyed by the event class name.
object AltFlagsSetter {

    suspend fun run() {
        // Listeners keyed by this class name receive it; DefaultFlagsSetter emits the reverse
        // pair.
        FlowBus.emitToFlow(
                FlagsEvent::class.java.name,
                FlagsEvent(false, true)
        )
    }
}
