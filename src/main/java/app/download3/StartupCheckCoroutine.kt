/*
 * Posts FlagEvent(true) to FlowBus, keyed by FlagEvent's class name.
 */
package app.download3

import app.core.FlowBus
import app.core3.FlagEvent

suspend fun startupCheck() {
    FlowBus.post(FlagEvent::class.java.name, FlagEvent(true))
}
