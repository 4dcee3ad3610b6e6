/*
 * Forwards a numeric timer callback to TimerEntry.onTimerStateChanged.
 */
package app.timer

/**
 * 计时器数值回调：忽略传入的数值，交由计时器条目处理。
 *
 * @param timer 关联的计时器条目
 * @param kind 回调类型标识
 */
class TimerUpdateAction(
    private val timer: TimerEntry,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * A non-Number argument throws a ClassCastException, and both branches make the same call, so
     * kind does not change the result.
     */
    override fun invoke(p1: Any?) {
        (p1 as Number).toLong()
        when (kind) {
            0 -> TimerEntry.onTimerStateChanged(timer)
            else -> TimerEntry.onTimerStateChanged(timer)
        }
    }
}
