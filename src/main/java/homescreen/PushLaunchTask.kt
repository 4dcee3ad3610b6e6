package homescreen

import app.background.TabManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Search push (INTENT_MODE 3): once the web tab is in place, opens the search page over it.
 */
class PushLaunchTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A short pause lets the tab switch made just before this settle first.
        delay(300)
        TabManager.addSearchTab(null)
    }
}
