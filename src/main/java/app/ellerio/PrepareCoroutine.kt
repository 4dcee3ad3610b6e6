package app.ellerio

import app.core.FlowBus
import app.core3.PageReadySignal
import app.core3.UrlHolder
import app.video.VideoDetector

class PrepareCoroutine(
    val initialUrl: String?,
) {
    /**
     * Old video info is cleared before the new URL and the ready signal are emitted, in that
     * order.
     */
    suspend fun run() {
        VideoDetector.clearVideoInfos()
        val message = UrlHolder(initialUrl.orEmpty(), null)
        FlowBus.emitToFlow(UrlHolder::class.java.getName(), message)
        val pageReadySignal = PageReadySignal()
        FlowBus.emitToFlow(PageReadySignal::class.java.getName(), pageReadySignal)
    }
}

/**
 * The coroutine body the page client launches when an X/Twitter page is visited in place: the
 * previous page's videos are dropped and the tab is told about the new page.
 */
fun PrepareCoroutine(initialUrl: String?, completion: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    PrepareCoroutine(initialUrl).run()
}
