/*
 * Subscribes the WebViewTabFragment to SettingEntry events on FlowBus, the ones LoadDefaultTabJob
 * and StartSessionJob emit, handing each to WebViewTabEventCallback built with 3.
 */
package app.tabs

import app.core.FlowBus
import app.core3.SettingEntry
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

suspend fun WebViewLifecycleDelayJob(fragment: WebViewTabFragment) {
    // The key must match the emitters' SettingEntry::class.java.name exactly, or no event arrives.
    FlowBus.observe(fragment.lifecycle, SettingEntry::class.java.name, WebViewTabEventCallback(fragment, 3))
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewLifecycleDelayJob(this, null)). */
fun WebViewLifecycleDelayJob(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    WebViewLifecycleDelayJob(fragment)
}
