package app.home.search

import app.core.FlowBus
import app.core3.SearchTask

/**
 * 触发 [SearchTask] 类型的 Flow 事件
 */
suspend fun readyCheckCoroutine() {
    // Keyed by the class's full name, so subscribers must listen on that key.
    FlowBus.emitToFlow(SearchTask::class.java.name, SearchTask())
}
