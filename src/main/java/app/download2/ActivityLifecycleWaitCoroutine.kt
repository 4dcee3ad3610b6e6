package app.download2

import app.core.FlowBus
import app.core3.DownloadUpdate
import app.core3.DownloadRequest
import com.x.secret.browser.ui.download.DownloadActivity

class ActivityLifecycleWaitCoroutine(private val activity: DownloadActivity) {
    suspend fun run(){
        // Updates are keyed by the DownloadUpdate class name, so publishers must use the same key.
        FlowBus.collectWhenCreated(activity.lifecycle, DownloadRequest::class.java.name, DownloadUpdateLambda(activity))
    }
}
