package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import event.WebTabStateEvent

/**
 * Subscribes under WebTabStateEvent's fully qualified class name, tied to this fragment's
 * lifecycle.
 */
internal suspend fun WebViewTabFragment.waitForLifecycleThird() {
    FlowBus.observe(lifecycle, WebTabStateEvent::class.java.name) {
        handleWebTabState(it)
    }
}
