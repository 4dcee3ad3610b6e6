/*
 * Hands the dialog's lifecycle, the BusEvent class name and ViewClickListener code 4 to
 * FlowBus.collectWhenCreated.
 */
package app.download3

import app.core.FlowBus
import app.core3.BusEvent

internal suspend fun DownloadTipsDialog.lifecycleObserverJob() {
    val owner = lifecycle
    val event = BusEvent::class.java
    FlowBus.collectWhenCreated(
        owner,
        event.name,
        ViewClickListener(this, 4)
    )
}
