/*
 * Keeps timer entries by id and binds the active ones to one view at a time, each attachment
 * getting a fresh java.util.Timer. Detaching pauses every entry and cancels that Timer. Attaching
 * resumes only the active entries that a detach paused.
 */
package app.timer

import errors.ErrorCollector
import app.paint.BinderHost
import java.util.Timer

class TimerManager(
    val errorCollector: ErrorCollector,
) {
    val timers = linkedMapOf<String, TimerEntry>()
    val activeIds = linkedSetOf<String>()
    var timer: Timer? = null
    var view: BinderHost? = null

    fun attach(view: BinderHost) {
        // Detaching the previous view first pauses every entry and cancels its Timer before a new
        // Timer is created.
        this.view?.let { detach(it) }
        val newTimer = Timer()
        timer = newTimer
        this.view = view
        activeIds.forEach { id ->
            val entry = timers[id] ?: return@forEach
            entry.currentView = view
            entry.timer.parentTimer = newTimer
            if (entry.pausedOnDetach) {
                entry.timer.resume()
                entry.pausedOnDetach = false
            }
        }
    }

    fun detach(view: BinderHost) {
        // A detach call for a view that is not the current one is ignored.
        if (this.view != view) {
            return
        }
        timers.values.forEach { timerEntry ->
            timerEntry.currentView = null
            timerEntry.timer.pause()
            timerEntry.timer.parentTimer = null
            timerEntry.pausedOnDetach = true
        }
        timer?.cancel()
        timer = null
    }
}
