/*
 * Posts a PlacementRequest for the placement on FlowBus at once, keyed by the event class name.
 */
package app.ads2

import app.core.FlowBus
import app.core3.PlacementRequest

class ReportPreloadJob(private val placement: String) {

    suspend fun run() {
        FlowBus.emitEvent(PlacementRequest::class.java.name, PlacementRequest(placement))
    }
}
