/*
 * Builds a coroutine body that collects FlowBus events keyed by the LifecycleEntry class name.
 * Collection is bound to the fragment's lifecycle, and each event goes to WebViewTabEventHandler
 * in mode 0.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import app.core3.LifecycleEntry
import kotlinx.coroutines.CoroutineScope

private suspend fun collectLifecycle(owner: WebViewTabFragment) {
    // The fragment's own lifecycle is passed, not that of its view.
    FlowBus.collectWhenCreated(
        owner.lifecycle,
        LifecycleEntry::class.java.name,
        WebViewTabEventHandler(owner, 0)
    )
}

/** The coroutine body that WebViewTabFragment starts with launch(block = TabLifecycleCollector(this, null)). */
fun TabLifecycleCollector(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    collectLifecycle(fragment)
}
