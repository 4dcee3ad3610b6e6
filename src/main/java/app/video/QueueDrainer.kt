/*
 * Takes the oldest pending entry from VideoDetector and tries to add it. It then emits Unit to the
 * collector once per call, whether or not the add succeeded.
 */
package app.video

import app.core.FlowBus
import app.core3.UrlHolder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.Job

/**
 * 协程：从待处理队列中取出一个URL并尝试加入，完成后向收集者发送 Unit
 */
class QueueDrainer {
    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        // removeFirst throws on an empty queue, so this may only be invoked while pendingUrls has
        // items.
        val videoInfo = VideoDetector.pendingUrls.removeFirst()

        // 尝试去重并加入 videoInfos
        val flagAdded = VideoDetector.tryAddVideo(
            videoInfo.url,
            videoInfo.pageUrl,
            videoInfo.headers
        )

        if (flagAdded) {
            // 检查后台协程是否还在，如果不在了就不再推送事件
            val job = VideoDetector.job
            // A null or completed job means events are no longer wanted, so the queue is emptied
            // and the job reference is reset instead of emitting.
            if (job != null && !(job as Job).isCompleted) {
                FlowBus.emitToFlow(
                    UrlHolder::class.java.name,
                    UrlHolder(
                        videoInfo.pageUrl ?: "",
                        null
                    )
                )
            } else {
                // 后台协程已结束，清空剩余项
                VideoDetector.pendingUrls.clear()
                VideoDetector.job = null
            }
        }

        collector.emit(Unit)
    }
}
