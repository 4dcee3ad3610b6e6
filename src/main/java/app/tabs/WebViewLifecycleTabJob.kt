/*
 * Subscribes the WebViewTabFragment to FileCategoryActivityRef events on FlowBus, keyed by that
 * class's full name, and hands each to WebViewTabEventCallback built with 5.
 */
package app.tabs

import app.core.FlowBus
import app.core3.FileCategoryActivityRef
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The three observe jobs differ only in key and in the number given to WebViewTabEventCallback: 3,
 * 4 and 5.
 */
suspend fun WebViewLifecycleTabJob(fragment: WebViewTabFragment) {
    FlowBus.observe(fragment.lifecycle, FileCategoryActivityRef::class.java.name, WebViewTabEventCallback(fragment, 5))
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleTabJob(this, null)). */
fun WebViewLifecycleTabJob(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    WebViewLifecycleTabJob(fragment)
}
