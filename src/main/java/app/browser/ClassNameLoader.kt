/*
 * Emits the given element on the FlowBus channel keyed by the class name of ConnectionEvent.
 */
package app.browser

import app.core.FlowBus
import app.core3.ConnectionEvent

 suspend fun classNameLoader(element: Any?) {
    val name = ConnectionEvent::class.java.name
    FlowBus.emitToFlow(name, element)
}
