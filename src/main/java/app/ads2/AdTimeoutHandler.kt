package app.ads2

import ads.LoadInsertType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits eight seconds, then calls [AdManager.loadInsert] for [owner].
 */
class AdTimeoutHandler(
    private val owner: LoadInsertType,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The delay suspends, so cancelling the scope skips the load.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(8000L)
        AdManager.loadInsert(owner)
    }

}
