/*
 * Subscribes a WebViewTabFragment to FlowBus events keyed by the LifecycleOwnerInfo class name,
 * handled by WebViewTabEventHandler with 6. The subscription is tied to the fragment's lifecycle
 * through collectWhenCreated.
 */
package app.tabs

import app.core.FlowBus
import app.core3.LifecycleOwnerInfo
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

/**
 * WebView 生命周期协程
 */
suspend fun WebViewLifecycleCoroutine(fragment: WebViewTabFragment) {
    val lifecycle = fragment.lifecycle
    // The fully qualified class name is the key, so renaming or moving LifecycleOwnerInfo changes
    // which events arrive.
    val typeName = LifecycleOwnerInfo::class.java.name
    val handler = WebViewTabEventHandler(fragment, 6)
    FlowBus.collectWhenCreated(lifecycle, typeName, handler)
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleCoroutine(this, null)). */
fun WebViewLifecycleCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    WebViewLifecycleCoroutine(fragment)
}
