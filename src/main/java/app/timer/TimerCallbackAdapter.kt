/*
 * Takes a time in milliseconds and always writes it to the entry's timer variable first. Kind 2
 * then runs the end actions, and any kind other than 0, 1 or 2 runs the tick actions. Actions run
 * only on the main thread; from another thread a TimerTickRunnable is posted to the main handler
 * instead, with 0 from the end branch and 1 from the tick branch.
 */
package app.timer

import actions.DivActionBinder
import app.files.MainHandler

/**
 * 计时器时间回调适配器，按类型更新计时器变量并执行结束或 tick 动作。
 *
 * @param receiver 接收时间更新的计时器条目
 * @param kind 回调类型标识（0、1=更新变量，2=结束，其他=tick）
 */
class TimerCallbackAdapter(
    private val receiver: TimerEntry,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The argument must be a Number, and fractions are truncated; for example, 1500.9 becomes
        // 1500.
        val timeMillis = (p1 as Number).toLong()
        when (kind) {
            0, 1 -> {
                receiver.updateTimerVariable(timeMillis)
            }
            2 -> {
                // 结束：更新变量，在主线程执行结束动作
                receiver.updateTimerVariable(timeMillis)
                if (MainHandler.isMainThread()) {
                    // With no attached view the actions are skipped, although the variable has
                    // already been updated.
                    val binder = receiver.currentView ?: return
                    val expressionResolver = binder.getExpressionResolver()
                    val endActions = receiver.endActions
                    DivActionBinder.handleActions(
                        receiver.divActionBinder,
                        binder,
                        expressionResolver,
                        endActions,
                        "timer",
                    )
                } else {
                    // Only the actions are deferred; the variable update above has already
                    // happened on the calling thread.
                    MainHandler.handler.post(TimerTickRunnable(receiver, 0))
                }
            }
            else -> {
                // tick：更新变量，在主线程执行 tick 动作
                receiver.updateTimerVariable(timeMillis)
                if (MainHandler.isMainThread()) {
                    val binder = receiver.currentView ?: return
                    val expressionResolver = binder.getExpressionResolver()
                    val tickActions = receiver.tickActions
                    DivActionBinder.handleActions(
                        receiver.divActionBinder,
                        binder,
                        expressionResolver,
                        tickActions,
                        "timer",
                    )
                } else {
                    MainHandler.handler.post(TimerTickRunnable(receiver, 1))
                }
            }
        }
    }
}
