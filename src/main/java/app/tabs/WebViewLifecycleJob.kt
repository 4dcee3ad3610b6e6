/*
 * Collects DownloadTask events from FlowBus, keyed by the class name and tied to the fragment's
 * lifecycle, passing each to fragment.onTabClosed. The top-level function wraps run as a coroutine
 * block.
 */
package app.tabs

import app.core.FlowBus
import app.core3.DownloadTask
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

class WebViewLifecycleJob(
    private val fragment: WebViewTabFragment,
) {
    suspend fun run() = FlowBus.collectWhenCreated(
        fragment.lifecycle,
        DownloadTask::class.java.getName(),
    ) {
        fragment.onTabClosed(it)
    }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleJob(this, null)). */
fun WebViewLifecycleJob(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    WebViewLifecycleJob(fragment).run()
}
