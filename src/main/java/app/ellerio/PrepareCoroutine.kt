package app.ellerio

import app.core.FlowBus
import app.core3.PageReadySignal
import app.core3.UrlHolder
import app.video.VideoDetector

private class PrepareCoroutine(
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
