package app.core3

import app.model3.EmptyValueHolder

/**
 * Holds no state, so the three shared instances and any constructed one behave the same. It is
 * posted on FlowBus under its class name when an ad placement is requested.
 */
class PlacementHandler() : EmptyValueHolder {

    /**
     * sceneId is not stored or used.
     */
    constructor(sceneId: String) : this()

    companion object {
        @JvmField
        val primaryInstance = PlacementHandler()

        @JvmField
        val secondaryInstance = PlacementHandler()

        @JvmField
        val tertiaryInstance = PlacementHandler()
    }
}
