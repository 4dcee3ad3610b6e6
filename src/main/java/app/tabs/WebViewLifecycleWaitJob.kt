package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import event.WebTabEvent

/**
 * Subscribes under WebTabEvent's fully qualified class name, tied to this fragment's lifecycle.
 */
internal suspend fun WebViewTabFragment.waitForLifecycle() {
    FlowBus.observe(lifecycle, WebTabEvent::class.java.name) {
        handleWebTabEvent(it)
    }
}
