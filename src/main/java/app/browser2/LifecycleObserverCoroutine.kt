package app.browser2

import app.core.FlowBus
import app.core4.RefreshEvent
import com.x.secret.browser.ui.home.MainActivity

suspend fun lifecycleObserverCoroutine(activity: MainActivity) {
    val lifecycle = activity.lifecycle
    val eventType = RefreshEvent::class.java.name
    // With kind 2, each RefreshEvent sets activity.refreshPending to true.
    val callback = FragmentActionHandler(activity, 2)
    FlowBus.collectWhenCreated(lifecycle, eventType, callback)
}
