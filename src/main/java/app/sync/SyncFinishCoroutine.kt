/*
 * Listens on FlowBus for ActivityFinishEvent, keyed by its class name and tied to the activity
 * lifecycle, and finishes the activity when it arrives.
 */
package app.sync

import app.core.FlowBus
import app.core3.ActivityFinishEvent
import com.x.secret.browser.ui.login.SyncActivity

suspend fun runSyncFinish(activity: SyncActivity) {
    val listener = SyncClickListener(activity, 1)

    val eventName = activity.lifecycle.run { ActivityFinishEvent::class.java.getName() }
    FlowBus.collectWhenCreated(activity.lifecycle, eventName, listener)
}
