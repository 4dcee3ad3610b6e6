package app.ads2

import app.bid.AdBidInfo
import app.core.FlowBus
import app.core3.PlacementHandler

/**
 * Emits a [PlacementHandler] for the bid's placement on the flow bus.
 */
internal suspend fun requestPlacementHandler(bid: AdBidInfo?) {
    val fqName = PlacementHandler::class.java.name
    // A null bid still emits a handler, with an empty placement id.
    val placementId = bid?.placement ?: ""
    val handler = PlacementHandler(placementId)
    FlowBus.emitToFlow(fqName, handler)
}
