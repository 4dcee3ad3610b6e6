package app.download2

import app.core.FlowBus
import app.core3.DownloadUpdate
import app.core3.DownloadRequest
import com.x.secret.browser.ui.download.DownloadActivity

class ActivityLifecycleWaitCoroutine(private val activity: DownloadActivity) {
    suspend fun run(){
        // Updates are keyed by the DownloadRequest class name, the key ConvertCallback emits under.
        FlowBus.collectWhenCreated(activity.lifecycle, DownloadRequest::class.java.name, DownloadUpdateLambda(activity))
    }
}
