package app.ads2

import app.analytics.EventTracker
import app.math2.ShaderProgram

// The ad events the tracker records for each full-screen ad kind (should-show, show and click
// event names, and the slot id), read by the ad listeners of this package.

private val slots = HashMap<String, ShaderProgram>()

private fun EventTracker.slot(kind: String, id: Int): ShaderProgram = synchronized(slots) {
    slots.getOrPut(kind) {
        ShaderProgram(this, "ad_${kind}_should_show", "ad_${kind}_show", "ad_${kind}_click", id)
    }
}

internal val EventTracker.openEvents: ShaderProgram
    get() = slot("open", 6)

internal val EventTracker.insertEvents: ShaderProgram
    get() = slot("insert", 7)

internal val EventTracker.rewardEvents: ShaderProgram
    get() = slot("reward", 8)

/** The rewarded ad's slot, as the reward callback names it. */
internal val EventTracker.tracker: ShaderProgram
    get() = rewardEvents
