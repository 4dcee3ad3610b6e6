/*
 * Waits 200 ms, then posts a PlacementRequest on FlowBus, keyed by the event class name.
 */
package app.ads2

import app.core.FlowBus
import app.core3.PlacementRequest
import kotlinx.coroutines.delay

class DelayedPreloadJob(private val placement: String) {

    suspend fun run() {
        delay(200)
        FlowBus.emitEvent(PlacementRequest::class.java.name, PlacementRequest(placement))
    }
}
