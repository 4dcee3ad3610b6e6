/*
 * Coroutine body that subscribes an ItemUpdateHandler to FlowBus under MediaUpdateEvent's class
 * name, bound to the fragment's lifecycle. Each value arriving on that key is cast to
 * MediaUpdateEvent, so a value of another type posted there would throw.
 */
package app.browser.ui

import app.core.FlowBus
import app.core3.MediaUpdateEvent
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

// Collects MediaUpdateEvents for the dialog's lifecycle.
internal class ItemUpdateCollector(
    private val fragment: DetectVideoDialog,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val lifecycle: Lifecycle = fragment.lifecycle
        val className = MediaUpdateEvent::class.java.name
        val handler: (MediaUpdateEvent) -> Unit =
            ItemUpdateHandler(fragment)
        FlowBus.collectWhenCreated(
            lifecycle,
            className,
            { handler(it as MediaUpdateEvent) },
        )
    }
}
