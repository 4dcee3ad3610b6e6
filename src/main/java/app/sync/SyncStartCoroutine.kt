/*
 * Posts a new SyncStartEvent to FlowBus under its class name.
 */
package app.sync

import app.core.FlowBus
import app.core3.SyncStartEvent

suspend fun runSyncStart() {
    val eventName = SyncStartEvent::class.java.name
    FlowBus.emitToFlow(eventName, SyncStartEvent())
}
