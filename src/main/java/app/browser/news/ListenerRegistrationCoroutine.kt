/*
 * Collects ConnectionEvent posts from FlowBus under the event's class name and routes them to
 * NewsFragmentAction kind 1, which marks the fragment for a pending refresh.
 * ListenerRegistrationCoroutine wraps this as a block for launch.
 */
package app.browser.news

import app.core.FlowBus
import app.core3.ConnectionEvent
import com.x.secret.browser.ui.news.NewsItemFragment
import kotlinx.coroutines.CoroutineScope

suspend fun listenerRegistration(fragment: NewsItemFragment) {
    val name = ConnectionEvent::class.java.getName()
    FlowBus.collectFlow(
        name,
        NewsFragmentAction(
            fragment,
            1
        )
    )
}

/** The coroutine body NewsItemFragment starts with launch(block = ListenerRegistrationCoroutine(this)). */
fun ListenerRegistrationCoroutine(fragment: NewsItemFragment): suspend CoroutineScope.() -> Unit = {
    listenerRegistration(fragment)
}
