/*
 * Marks the fragment as transitioning, waits 200 ms, and then starts the tab-open animation unless
 * the activity is gone.
 */
package app.tabs

import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

private suspend fun switchTabDelayedAction(fragment: SwitchTabFragment) {
    fragment.isTransitioning = true
    delay(200)
    // A null activity also counts as gone, because null != false is true; on this path
    // isTransitioning stays true.
    if (fragment.activity?.isFinishing != false || fragment.activity?.isDestroyed != false) return
    fragment.animateTabOpen(SwitchTabClickHandler(fragment, 7))
}

/** The coroutine body that SwitchTabFragment starts with launch(block = SwitchTabDelayedAction(this)). */
fun SwitchTabDelayedAction(fragment: SwitchTabFragment): suspend CoroutineScope.() -> Unit = {
    switchTabDelayedAction(fragment)
}
