package app.analytics

/** The tracker of the pushes' and screens' start/stop/tap events. */
private val sender: EventTracker by lazy { EventTracker() }

val AnalyticsReporter.eventSender: EventTracker
    get() = sender

/** The tracker PushShowRecorder records shown pushes with (the same one). */
val AnalyticsReporter.pushShowTracker: EventTracker
    get() = sender

/** The trackers the download notifications record with (the same one). */
val AnalyticsReporter.pushShowStats: EventTracker
    get() = sender

val AnalyticsReporter.pushTracker: EventTracker
    get() = sender
