package app.ellerio

import app.core.FlowBus
import app.core3.ClipboardCheckEvent

private class ScheduleCoroutine(
    val detector: ClipboardLinkDetector,
) {
    suspend fun run() {
        // Each ClipboardCheckEvent posted to the bus is passed to the detector.
        FlowBus.collectFlow(ClipboardCheckEvent::class.java.getName(), detector::onClipboardCheckEvent)
    }
}
