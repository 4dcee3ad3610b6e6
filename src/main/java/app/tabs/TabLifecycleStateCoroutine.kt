package app.tabs

import app.core.FlowBus
import app.core3.StateFlowEvent
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

// Collects StateFlowEvent posts bound to the fragment's lifecycle
suspend fun TabLifecycleStateCoroutine(fragment: WebViewTabFragment) {
    // Keyed by StateFlowEvent's class name; emitters must post under it.
    FlowBus.collectWhenCreated(
        fragment.getLifecycle(),
        StateFlowEvent::class.java.name
    ) { fragment.onStateFlowEvent(it) }
}
