package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import app.core3.LifecycleWatchEntry
import kotlinx.coroutines.CoroutineScope

/**
 * FlowBus 経由で LifecycleWatchEntry を受信して処理する suspend 関数。
 */
private suspend fun collectNavigationUpdate(tabFragment: WebViewTabFragment) {
    // Collection is scoped to the fragment lifecycle, and handler mode 18 processes
    // LifecycleWatchEntry events.
    FlowBus.collectWhenCreated(
        tabFragment.lifecycle,
        LifecycleWatchEntry::class.java.name,
        WebViewTabEventHandler(tabFragment, 18)
    )
}

/** The coroutine body that WebViewTabFragment starts with launch(block = TabLifecycleWatcher(this, null)). */
fun TabLifecycleWatcher(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    collectNavigationUpdate(fragment)
}
