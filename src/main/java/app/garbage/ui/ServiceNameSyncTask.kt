/*
 * Emits target on the FlowBus flow keyed by app.core3.PushNotifier's class name.
 */
package app.garbage.ui

import app.core.FlowBus
import app.core3.PushNotifier

suspend fun syncServiceName(target: Any?) {
    FlowBus.instance.emitToFlow(PushNotifier::class.java.name, target)
}
