package app.tabs

import app.core.FlowBus
import app.core3.PlacementResponse
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment

private suspend fun webViewLifecycleStarter(fragment: WebViewTabFragment) {
    // Subscribes under the PlacementResponse class name, handled by callback mode 9.
    FlowBus.collectWhenCreated(
        fragment.lifecycle,
        PlacementResponse::class.java.getName(),
        WebViewTabCallback(fragment, 9)
    )
}
