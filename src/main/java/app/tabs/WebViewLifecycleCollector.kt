/*
 * Subscribes the fragment to FlowBus events keyed by PlacementRequest's class name through
 * collectWhenCreated. It passes the fragment's lifecycle and a WebViewTabCallback built with case
 * 8, and the public wrapper just returns this as a launchable coroutine body.
 */
package app.tabs

import app.core.FlowBus
import app.core3.PlacementRequest
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

private suspend fun webViewLifecycleCollector(fragment: WebViewTabFragment) {
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        PlacementRequest::class.java.getName(),
        WebViewTabCallback(fragment, 8)
    )
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleCollector(this, null)). */
fun WebViewLifecycleCollector(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    webViewLifecycleCollector(fragment)
}
