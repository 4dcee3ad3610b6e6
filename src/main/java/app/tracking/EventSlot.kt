package app.tracking

import app.analytics.EventTracker

/**
 * One of EventTracker's event kinds: the event name, the key its id is sent under, the key of its
 * detail and the kind's number.
 */
class EventSlot(
    val tracker: EventTracker,
    val name: String,
    val idKey: String,
    val detailKey: String,
    val kind: Int
)
