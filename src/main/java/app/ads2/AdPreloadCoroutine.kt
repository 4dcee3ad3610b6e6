package app.ads2

import app.core3.PlacementRequest
import app.core.FlowBus

/**
 * Emits a [PlacementRequest] for the given placement on the flow bus.
 */
internal suspend fun preloadPlacementRequest(placement: String) {
    // The class's fully qualified name is the bus key, so subscribers must use that name.
    val fqName = PlacementRequest::class.java.name
    val request = PlacementRequest(placement)
    FlowBus.emitToFlow(fqName, request)
}
