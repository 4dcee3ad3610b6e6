package app.timer

import actions.DivActionBinder
import errors.ErrorCollectors
import java.util.Collections

/**
 * 计时器相关依赖项集合。
 *
 * @param divActionBinder Action 绑定器
 * @param errorCollectors 错误收集器
 */
class TimerDependencies(
    val divActionBinder: DivActionBinder,
    val errorCollectors: ErrorCollectors,
) {
    /** 线程安全的计时器映射。 */
    val timers = Collections.synchronizedMap(mutableMapOf<String, TimerEntry>())
}
