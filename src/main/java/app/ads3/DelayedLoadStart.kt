package app.ads3

import adcallback.AdCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * A non-rewarded load asked for in the first minute of an hour (AdLoader2.requestAd): it waits a random
 * 2-20 minutes, so the devices don't all ask at once, then the loader's factory prepares the placement.
 */
class DelayedLoadCoroutine(
    private val loader: AdLoader2,
    private val isRefresh: Boolean,
    private val callback: AdCallback?,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so a cancelled job never prepares.
        delay(Random.nextLong(120000L, 1200000L))
        loader.adapterFactory.prepare(loader.placementId, isRefresh, callback)
    }
}
