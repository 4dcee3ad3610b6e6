/*
 * Builds the coroutine body that subscribes a WebViewTabFragment, passing its lifecycle, to
 * FlowBus events keyed by the DownloadEvent class name and hands each event to handleWebTabState.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import events.DownloadEvent as WebTabStateEvent
import kotlinx.coroutines.CoroutineScope

internal suspend fun WebViewTabFragment.waitForLifecycleThird() {
    FlowBus.observe(lifecycle, WebTabStateEvent::class.java.name) {
        handleWebTabState(it)
    }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleWaitJob3(this, null)). */
fun WebViewLifecycleWaitJob3(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.waitForLifecycleThird()
}
