/*
 * Watches for RefreshEvent messages on FlowBus while the main screen's lifecycle allows and turns
 * each into a pending refresh on the activity.
 */
package app.browser2

import app.core.FlowBus
import app.core4.RefreshEvent
import com.x.secret.browser.ui.home.MainActivity

suspend fun lifecycleObserverCoroutine(activity: MainActivity) {
    val lifecycle = activity.lifecycle
    // The bus is keyed by the event's fully qualified class name.
    val eventType = RefreshEvent::class.java.name
    // Kind 2 is the handler branch that sets refreshPending.
    val callback = FragmentActionHandler(activity, 2)
    FlowBus.collectWhenCreated(lifecycle, eventType, callback)
}

/** The main screen's refresh-event watch, as a coroutine body for a scope's launch. */
class LifecycleObserverCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = lifecycleObserverCoroutine(activity)
}
