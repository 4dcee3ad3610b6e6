package app.ellerio

import app.core.FlowBus
import app.core3.ClipboardCheckEvent
import kotlinx.coroutines.CoroutineScope

class ScheduleCoroutine(
    val detector: ClipboardLinkDetector,
) {
    suspend fun run() {
        // Each ClipboardCheckEvent posted to the bus is passed to the detector.
        FlowBus.collectFlow(ClipboardCheckEvent::class.java.getName(), detector::onClipboardCheckEvent)
    }
}

/** The coroutine body the clipboard detector starts with launch(block = ScheduleCoroutine(this, null)). */
fun ScheduleCoroutine(detector: ClipboardLinkDetector, completion: Any?): suspend CoroutineScope.() -> Unit = {
    ScheduleCoroutine(detector).run()
}
