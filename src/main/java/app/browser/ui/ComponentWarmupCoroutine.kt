/*
 * Coroutine body meant to be passed to launch. The event is keyed by WarmupEvent's class name, the
 * same kind of key the collectors in this package pass to collectWhenCreated.
 */
package app.browser.ui

import app.core.FlowBus
import app.core3.WarmupEvent
import kotlinx.coroutines.CoroutineScope

// Posts a WarmupEvent on the event bus.
internal class ComponentWarmupCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        FlowBus.emitToFlow(
            WarmupEvent::class.java.name,
            WarmupEvent(),
        )
    }
}
