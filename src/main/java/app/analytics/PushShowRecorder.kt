package app.analytics

/** Records that a push was shown, as the other push builders do through EventTracker.trackStop. */
object PushShowRecorder {
    @JvmStatic
    fun record(tracker: EventTracker, name: String) = EventTracker.trackStop(tracker, name)
}
