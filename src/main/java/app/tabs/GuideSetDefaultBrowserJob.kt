/*
 * Subscribes a WebViewTabFragment to the "GuideSetDefaultBrowser" event on FlowBus, handing each
 * event to WebViewTabEventCallback built with 4.
 */
package app.tabs

import app.core.FlowBus
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

/**
 * FlowBus is given the fragment's lifecycle together with the event key, so the subscription goes
 * with that lifecycle.
 */
suspend fun GuideSetDefaultBrowserJob(fragment: WebViewTabFragment) {
    FlowBus.observe(fragment.lifecycle, "GuideSetDefaultBrowser", WebViewTabEventCallback(fragment, 4))
}

/** The coroutine body that WebViewTabFragment starts with launch(block = GuideSetDefaultBrowserJob(this, null)). */
fun GuideSetDefaultBrowserJob(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    GuideSetDefaultBrowserJob(fragment)
}
