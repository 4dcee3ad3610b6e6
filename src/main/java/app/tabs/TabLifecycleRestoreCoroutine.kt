package app.tabs

import app.core.FlowBus
import events.SearchEvent as RestoreFlowEvent
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

// Collects RestoreFlowEvent posts bound to the fragment's lifecycle
suspend fun TabLifecycleRestoreCoroutine(fragment: WebViewTabFragment) {
    // Keyed by RestoreFlowEvent's class name; emitters must post under the same key.
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        RestoreFlowEvent::class.java.name
    ) { fragment.onRestoreFlowEvent(it) }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = TabLifecycleRestoreCoroutine(this, null)). */
fun TabLifecycleRestoreCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    TabLifecycleRestoreCoroutine(fragment)
}
