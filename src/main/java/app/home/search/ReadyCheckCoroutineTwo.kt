package app.home.search

import app.core.FlowBus
import app.core3.SearchTask

/**
 * 触发 [SearchTask] 类型的 Flow 事件
 */
suspend fun readyCheckCoroutineTwo() {
    // Same as readyCheckCoroutine: emits a new SearchTask under the same key.
    FlowBus.emitToFlow(SearchTask::class.java.name, SearchTask())
}
