package app.tasks

import app.analytics.AnalyticsReporter
import app.analytics.sync

/** The repeating jobs the app schedules, told apart by [kind]; kind 5 is the analytics upload. */
class PeriodicTask(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> AnalyticsReporter.sync(null)
        }
    }
}
