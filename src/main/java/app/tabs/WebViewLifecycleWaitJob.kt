/*
 * Builds the coroutine body that subscribes a WebViewTabFragment, passing its lifecycle, to
 * FlowBus events keyed by the PathCancelEvent class name and hands each event to
 * handleWebTabEvent.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import events.PathCancelEvent as WebTabEvent
import kotlinx.coroutines.CoroutineScope

internal suspend fun WebViewTabFragment.waitForLifecycle() {
    FlowBus.observe(lifecycle, WebTabEvent::class.java.name) {
        handleWebTabEvent(it)
    }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleWaitJob(this, null)). */
fun WebViewLifecycleWaitJob(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.waitForLifecycle()
}
