package app.tabs

import app.core.FlowBus
import events.VisibilityEvent as LoadFlowEvent
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

// Collects LoadFlowEvent posts bound to the fragment's lifecycle
suspend fun TabLifecycleLoadCoroutine(fragment: WebViewTabFragment) {
    // Keyed by LoadFlowEvent's class name; emitters must post under it.
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        LoadFlowEvent::class.java.name
    ) { fragment.onLoadFlowEvent(it) }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = TabLifecycleLoadCoroutine(this, null)). */
fun TabLifecycleLoadCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    TabLifecycleLoadCoroutine(fragment)
}
