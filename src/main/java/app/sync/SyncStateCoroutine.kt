/*
 * Emits SyncStateEvent(false) through FlowBus, keyed by the event class name, when run.
 */
package app.sync

import app.core.FlowBus
import app.core3.SyncStateEvent
import kotlinx.coroutines.CoroutineScope

val syncStateCoroutine: suspend CoroutineScope.() -> Unit = {
    FlowBus.emitToFlow(
        SyncStateEvent::class.java.name, SyncStateEvent(
            false
        )
    )
}
