package app.ads2

import app.core.FlowBus
import app.core3.PlacementResponse

/**
 * Emits a [PlacementResponse] for the given placement on the flow bus.
 */
internal suspend fun preloadPlacementResponse(placement: String) {
    // The class's fully qualified name is the bus key, so subscribers must use that name.
    val fqName = PlacementResponse::class.java.name
    val response = PlacementResponse(placement)
    FlowBus.emitToFlow(fqName, response)
}
