/*
 * Subscribes the scan result screen to PlacementResponse events on the bus, keyed by that class's
 * name and tied to the activity's lifecycle. ScanResultCallback in mode 0 runs the activity's
 * pending action on each event.
 */
package app.scan

import app.core.FlowBus
import app.core3.PlacementResponse
import com.x.secret.browser.ui.scan.ScanResultActivity

internal class ObserveResultCoroutine(private val activity: ScanResultActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    constructor(activity: ScanResultActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        FlowBus.collectWhenCreated(activity.lifecycle,
            PlacementResponse::class.java.name,
            ScanResultCallback(activity, 0)
        )
    }
}
