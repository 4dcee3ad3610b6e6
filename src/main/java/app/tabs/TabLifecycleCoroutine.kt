package app.tabs

import app.core.FlowBus
import app.core3.AdUtils
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

// Collects AdUtils posts bound to the fragment's lifecycle
suspend fun TabLifecycleCoroutine(fragment: WebViewTabFragment) {
    // Keyed by AdUtils' class name; emitters must post under the same key.
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        AdUtils::class.java.name
    ) { fragment.onAdFlowEvent(it) }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = TabLifecycleCoroutine(this, null)). */
fun TabLifecycleCoroutine(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    TabLifecycleCoroutine(fragment)
}
