/*
 * Runs on each tick of a countdown, marking the tick, decrementing the shared counter and
 * comparing the time left with endTime.
 */
package app.timer

import tasks.TaskWrapper
import kotlin.jvm.internal.Ref

class TimerTickAction(
    private val endTime: Long,
    private val timer: CountdownTimer,
    private val counter: Ref.LongRef,
    private val interval: Long,
    private val onFinish: TimerFinishAction,
) : () -> Unit {

    override fun invoke(): Unit {
        val remaining = endTime - timer.currentTime()
        timer.markTick()
        counter.element--

        if (remaining in 1..<interval) {
            timer.cancel()
            timer.scheduleAt(
                interval = remaining,
                period = remaining,
                task = TaskWrapper(3, onFinish),
            )
        } else if (remaining <= 0L) {
            onFinish()
        }
    }
}
