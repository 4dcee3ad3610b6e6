/*
 * Listens on FlowBus for SyncResultEvent, keyed by its class name and tied to the activity
 * lifecycle, and passes each event to the kind 0 handler.
 */
package app.sync

import app.core.FlowBus
import app.core3.SyncResultEvent
import com.x.secret.browser.ui.login.SyncActivity

suspend fun runSyncResult(activity: SyncActivity) {
    val listener = SyncClickListener(activity, 0)

    val eventName = activity.lifecycle.run { SyncResultEvent::class.java.getName() }
    FlowBus.collectWhenCreated(activity.lifecycle, eventName, listener)
}
