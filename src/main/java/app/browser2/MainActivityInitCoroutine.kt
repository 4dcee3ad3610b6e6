/*
 * Starts icon preloading on the shared scope, then reads the defer flag and the view model for the
 * main screen.
 */
package app.browser2

import app.core.IconCache
import app.core.preloadIcons
import app.core.scope
import com.x.secret.browser.ui.home.MainActivity
import kotlinx.coroutines.launch

fun initMainActivityCoroutine(activity: MainActivity) {
    val iconCacheDir = IconCache.iconDirectory
    // preloadIcons runs in the background; this function returns without waiting for it.
    scope.launch {
        preloadIcons()
    }

    val shouldDefer: Boolean = MainActivity.deferIntent
    // The cast throws if the activity's view model is not a BrowserDataViewModel.
    val viewModel = activity.getViewModel() as BrowserDataViewModel
}

/** The main screen's start-up work, as a coroutine body for a scope's launch. */
class MainActivityInitCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * initMainActivityCoroutine does not suspend, so this body finishes as soon as the preload is
     * launched.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = initMainActivityCoroutine(activity)
}
