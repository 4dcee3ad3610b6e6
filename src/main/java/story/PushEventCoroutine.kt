package story

import app.core.FlowBus
import callback.PushEvent
import kotlinx.coroutines.CoroutineScope

/** Posts [event] on the FlowBus under its class name, for screens that wait for a push open. */
fun PushEventCoroutine(event: PushEvent, completion: Any?): suspend CoroutineScope.() -> Unit = {
    FlowBus.post(event)
}
