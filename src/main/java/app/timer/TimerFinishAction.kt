/*
 * Ends a countdown period: it reports full-duration progress only while the counter is still
 * positive, then resets the duration, restarts the timer and sets state 1.
 */
package app.timer

import kotlin.jvm.internal.Ref

class TimerFinishAction(
    private val counter: Ref.LongRef,
    private val timer: CountdownTimer,
    private val durationMs: Long,
) : () -> Unit {

    override fun invoke(): Unit {
        if (counter.element > 0L) {
            timer.onProgress(durationMs)
        }
        timer.onDurationSet(durationMs)
        timer.cancel()
        timer.start()
        timer.state = 1
    }
}
