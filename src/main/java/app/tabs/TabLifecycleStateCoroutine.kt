package app.tabs

import app.core.FlowBus
import events.CreateEvent as StateFlowEvent
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

// Collects StateFlowEvent posts bound to the fragment's lifecycle
suspend fun TabLifecycleStateCoroutine(fragment: WebViewTabFragment) {
    // Keyed by StateFlowEvent's class name; emitters must post under it.
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        StateFlowEvent::class.java.name
    ) { fragment.onStateFlowEvent(it) }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = TabLifecycleStateCoroutine(this, null)). */
fun TabLifecycleStateCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    TabLifecycleStateCoroutine(fragment)
}
