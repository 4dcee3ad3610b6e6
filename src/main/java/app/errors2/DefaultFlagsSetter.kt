package app.errors2

import app.core.FlowBus
import app.core3.FlagsEvent

// Emits a FlagsEvent(true, false) to the flow keyed by the event class name.
object DefaultFlagsSetter {

    suspend fun run() {
        // Listeners keyed by this class name receive it; AltFlagsSetter emits the reverse pair.
        FlowBus.emitToFlow(
                FlagsEvent::class.java.name,
                FlagsEvent(true, false)
        )
    }
}
