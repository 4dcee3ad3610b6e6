/*
 * Builds the coroutine body that subscribes a WebViewTabFragment, passing its lifecycle, to
 * FlowBus events keyed by the PathSelectEvent class name and hands each event to
 * handleWebTabUpdate.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import events.PathSelectEvent as WebTabUpdateEvent
import kotlinx.coroutines.CoroutineScope

internal suspend fun WebViewTabFragment.waitForLifecycleSecond() {
    FlowBus.observe(lifecycle, WebTabUpdateEvent::class.java.name) {
        handleWebTabUpdate(it)
    }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleWaitJob2(this, null)). */
fun WebViewLifecycleWaitJob2(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.waitForLifecycleSecond()
}
