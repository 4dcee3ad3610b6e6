package app.core

import events.SettingSyncEvent

/**
 * 以事件类名作为 key 发送事件。
 */
suspend fun settingSyncCoroutine(enabled: Boolean) {
    // Collectors must use this same fully qualified class name as their key to receive the event.
    val flowKey = SettingSyncEvent::class.java.name
    FlowBus.emitToFlow(flowKey, SettingSyncEvent(enabled))
}

/**
 * The coroutine body the image sheets launch after the "no pictures" switch changed; the web tab
 * applies the new setting to the page.
 */
fun SettingSyncCoroutine(enabled: Boolean, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    settingSyncCoroutine(enabled)
}
