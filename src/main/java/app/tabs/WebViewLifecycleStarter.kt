/*
 * Subscribes the fragment to FlowBus events keyed by PlacementResponse's class name through
 * collectWhenCreated. It passes the fragment's lifecycle and a WebViewTabCallback built with case
 * 9, and the public wrapper just returns this as a launchable coroutine body.
 */
package app.tabs

import app.core.FlowBus
import app.core3.PlacementResponse
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

private suspend fun webViewLifecycleStarter(fragment: WebViewTabFragment) {
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        PlacementResponse::class.java.getName(),
        WebViewTabCallback(fragment, 9)
    )
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleStarter(this, null)). */
fun WebViewLifecycleStarter(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    webViewLifecycleStarter(fragment)
}
