package app.lifecycle2

import app.core.FlowBus
import app.core3.ClipboardCheckEvent

object ClassRegistrationCoroutine {
    suspend fun run() {
        val className = ClipboardCheckEvent::class.java.name
        // The event is published keyed by its fully qualified class name; the clipboard link
        // detector (ScheduleCoroutine) collects it and reads the clipboard again.
        FlowBus.emitToFlow(className, ClipboardCheckEvent())
    }
}
