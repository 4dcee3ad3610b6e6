/*
 * Emits a fresh BusEvent on the FlowBus flow named by BusEvent's class name.
 */
package app.ads2

import app.core.FlowBus
import event.BusEvent
import kotlinx.coroutines.CoroutineScope

class ClassPreloadTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlowBus.emitToFlow(BusEvent::class.java.name, BusEvent())
    }
}
