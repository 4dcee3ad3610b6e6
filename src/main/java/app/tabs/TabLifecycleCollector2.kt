/*
 * collectTabLifecycle runs WebViewStateJob(screen).run() each time the fragment reaches CREATED,
 * cancels it when the fragment drops below that state, and suspends until destroyed.
 */
package app.tabs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope

suspend fun collectTabLifecycle(screen: WebViewTabFragment) {
    screen.repeatOnLifecycle(Lifecycle.State.CREATED) { WebViewStateJob(screen).run() }
}

/** The coroutine body that WebViewTabFragment starts with launch(block = TabLifecycleCollector2(this, null)). */
fun TabLifecycleCollector2(fragment: WebViewTabFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    collectTabLifecycle(fragment)
}
