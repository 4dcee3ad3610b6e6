package app.tabs

import app.core.FlowBus
import app.core3.UrlHolder
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects, while the tab lives, the pages the video detector found media on (UrlHolder) and hands
 * them to handler 7, which updates the page's download entry.
 */
private suspend fun collectSniffResults(fragment: WebViewTabFragment) {
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        UrlHolder::class.java.name,
        WebViewTabLambda(fragment, 7)
    )
}

/** The coroutine body that WebViewTabFragment starts with launch(block = WebViewStartCoroutine(this, null)). */
fun WebViewStartCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    collectSniffResults(fragment)
}
