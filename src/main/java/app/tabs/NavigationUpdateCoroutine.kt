package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import kotlinx.coroutines.CoroutineScope

/**
 * NavigationUpdate イベントを FlowBus 経由で受信して処理する suspend 関数。
 */
private suspend fun collectLifecycle2(tabFragment: WebViewTabFragment) {
    // Collection follows the activity lifecycle rather than the fragment's. Without an attached
    // activity nothing is collected.
    val activity = tabFragment.activity ?: return

    FlowBus.collectWhenCreated(
        activity.lifecycle,
        "NavigationUpdate",
        WebViewTabEventHandler(tabFragment, 1)
    )
}

/** The coroutine body that WebViewTabFragment starts with launch(block = NavigationUpdateCoroutine(this, null)). */
fun NavigationUpdateCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    collectLifecycle2(fragment)
}
