/*
 * Restarts a countdown from the start: it cancels it, sets the given duration, marks state 1 and
 * starts it again.
 */
package app.timer

class TimerResetAction(
    private val timer: CountdownTimer,
    private val durationMs: Long,
) : () -> Unit {

    override fun invoke(): Unit {
        timer.cancel()
        timer.onDurationSet(durationMs)
        timer.state = 1
        timer.start()
    }
}
