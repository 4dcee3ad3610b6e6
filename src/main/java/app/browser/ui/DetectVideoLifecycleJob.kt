/*
 * Forwards each ItemProgressEvent posted on FlowBus to a fresh ItemProgressHandler for the dialog,
 * with collection bound to the dialog's lifecycle.
 */
package app.browser.ui

import app.core.FlowBus
import app.core3.ItemProgressEvent

class DetectVideoLifecycleJob(private val dialog: DetectVideoDialog) {
    suspend fun invoke() {
        val lifecycle = dialog.lifecycle
        FlowBus.collectWhenCreated(
            lifecycle,
            ItemProgressEvent::class.java.name,
            { ItemProgressHandler(dialog)(it as ItemProgressEvent) }
        )
    }
}
