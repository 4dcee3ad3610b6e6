package app.dialog

import app.core.FlowBus
import app.core3.AppHub

/**
 * Publishes a new AppHub on the flow keyed by that class's fully qualified name.
 */
suspend fun emitServiceRegistration() {
    FlowBus.emitToFlow(AppHub::class.java.name, AppHub())
}

/** The coroutine body the clipboard check launches as ServiceRegistrationCoroutine(null). */
fun ServiceRegistrationCoroutine(completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    emitServiceRegistration()
}
