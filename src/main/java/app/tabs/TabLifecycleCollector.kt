package app.tabs

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.core.FlowBus
import app.core3.LifecycleEntry

private suspend fun collectLifecycle(owner: WebViewTabFragment) {
    // Collection is bound to the fragment lifecycle, and handler mode 0 processes LifecycleEntry
    // events.
    FlowBus.collectWhenCreated(
        owner.lifecycle,
        LifecycleEntry::class.java.name,
        WebViewTabEventHandler(owner, 0)
    )
}
