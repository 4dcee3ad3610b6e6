package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import event.WebTabUpdateEvent

/**
 * Subscribes under WebTabUpdateEvent's fully qualified class name, tied to this fragment's
 * lifecycle.
 */
internal suspend fun WebViewTabFragment.waitForLifecycleSecond() {
    FlowBus.observe(lifecycle, WebTabUpdateEvent::class.java.name) {
        handleWebTabUpdate(it)
    }
}
