package notifications

/** Ids of the app's standing notifications (the pushes' ids are in app.push2.Constants). */
object NotificationIds {
    /** The resident tool notification that keeps ForegroundService in the foreground. */
    const val FOREGROUND_ID = 1000
}
